/*
 * Collects errors together with their argument text and source name, and prints them with a source
 * line and a caret marker under the flagged span. Errors are added with addError, and printAll
 * then writes each one through formatSnippet and empties the log. Line-break offsets are computed
 * once per input array and cached by array reference, so later snippets over the same text reuse
 * them.
 */
package garroRio;

import java.io.PrintStream;

import com.sollalix.tools.FastReferenceMap;

public final class ErrorLog {

    /**
     * These three parallel arrays share one index, and all three are regrown together.
     */
    public ErrorBase[] errors = new ErrorBase[10];
    public char[][] errorArgs = new char[10][];
    public String[] errorSources = new String[10];
    /**
     * This holds the index of the last stored error, so -1 means the log is empty and the entry
     * count is count + 1.
     */
    public int count = -1;
    private int errorCount, warningCount;
    /**
     * The cache is keyed by the input char array and holds its int[] of line-break offsets.
     */
    private FastReferenceMap lineIndexCache = new FastReferenceMap();


    public final void addError(char[] args, String source, ErrorBase error) {
        try {
            // The index is bumped before the store, so on overflow count already points at the new
            // slot that the catch fills.
            this.errors[++this.count] = error;
        } catch (ArrayIndexOutOfBoundsException e) {
            // Each array grows by roughly 100 slots, and only the first count entries are copied,
            // because the slot at count is written right after.
            final int length = this.count + 100;
            System.arraycopy(this.errors, 0, this.errors = new ErrorBase[length], 0, this.count);
            System.arraycopy(this.errorArgs, 0, this.errorArgs = new char[this.errors.length][], 0, this.count);
            System.arraycopy(this.errorSources, 0, this.errorSources = new String[this.errors.length], 0, this.count);
            this.errors[this.count] = error;
        }
        this.errorArgs[this.count] = args;
        this.errorSources[this.count] = source;
        if (error.isFatal()) {
            ++this.warningCount;
        } else {
            ++this.errorCount;
        }
    }


    public final String formatSnippet(int start, int end, char[] input, String source) {
        // An inverted range collapses to a single marked character at start.
        if (end < start) {
            end = start;
        }
        if (input == null) {
            return (source == null) ? "" : new StringBuilder("(in ").append(source).append(")").toString();
        }
        if (start < 0) {
            return "";
        }
        int lineCount = 0;
        try {
            final int[] lines = this.computeLineOffsets(input);
            int index;
            // lineCount is the index of the line break before start, or -1 when start lies on the
            // first line, and the printed line number is lineCount + 2.
            lineCount = ((lines.length == 0) ? 0 : (((index = Utils.binarySearch(lines, 0, lines.length - 1, start)) == -2) ? 0
                    : (index == -1) ? lines.length : index + 1)) - 1;
            char[] linePart;
            final int startInLine;
            int endInLine;
            if (lineCount == -1) {
                startInLine = start;
                if (lines.length == 0) {
                    linePart = input;
                    endInLine = end;
                } else {
                    // The first line runs from 0 up to the first break, and the end is clamped so
                    // the carets stay on this line.
                    linePart = new char[lines[0]];
                    System.arraycopy(input, 0, linePart, 0, lines[0]);
                    endInLine = ((end >= lines[0]) ? (lines[0] - 1) : end);
                }
            } else {
                // The line's text begins just after its preceding break character.
                final int offset = lines[lineCount] + 1;
                startInLine = start - offset;
                // The last line has no following break, so it runs to the end of the input.
                if (lineCount == lines.length - 1) {
                    endInLine = end - offset;
                    linePart = new char[input.length - lines[lines.length - 1] - 1];
                    System.arraycopy(input, lines[lines.length - 1] + 1, linePart, 0, linePart.length);
                } else {
                    endInLine = ((end >= lines[lineCount + 1]) ? (lines[lineCount + 1] - 1) : end) - offset;
                    linePart = new char[lines[lineCount + 1] - offset];
                    System.arraycopy(input, offset, linePart, 0, linePart.length);
                }
            }
            // For a CR LF pair the recorded break is the LF, so the line keeps a trailing CR,
            // which is stripped here so it does not garble the output.
            if (linePart.length > 0 && linePart[linePart.length - 1] == '\r') {
                final int previousLength = linePart.length;
                System.arraycopy(linePart, 0, linePart = new char[linePart.length - 1], 0, linePart.length);
                if (endInLine == previousLength - 1) {
                    --endInLine;
                }
            }
            // Tabs are copied rather than replaced, so the carets line up under the same columns
            // as the echoed line.
            final char[] arrow = new char[endInLine + 1];
            int i = endInLine + 1;
            while (--i >= startInLine) {
                arrow[i] = ((linePart[i] == '\t') ? '\t' : '^');
            }
            i = startInLine;
            while (--i >= 0) {
                arrow[i] = ((linePart[i] == '\t') ? '\t' : ' ');
            }
            return new StringBuilder("(line ").append(lineCount + 2).append(" of ").append(source).append(")\n").append(new String(linePart)).append("\n").append(new String(arrow))
                    .toString();
        } catch (ArrayIndexOutOfBoundsException e) {
            return new StringBuilder("(line ").append(lineCount + 2).append(" of ").append(source).append(")\n..........").toString();
        }
    }


    /**
     * Offsets of the line breaks in the contents; a CR LF pair counts once, at the LF.
     */
    private int[] computeLineOffsets(char[] contents) {
        final Object o = this.lineIndexCache.get(contents);
        if (o != null) {
            return (int[]) o;
        }
        int index = -1;
        // Starting at -2 keeps lastCr == i - 1 false at i = 0.
        int lastCr = -2;
        int[] lineEnds = new int[contents.length / 10];
        for (int i = -1, length = contents.length; ++i < length;) {
            final char c;
            switch (c = contents[i]) {
                case '\n':
                    // An LF right after a CR overwrites that CR's entry, so "a\r\nb" yields [2]
                    // rather than [1, 2].
                    if (lastCr == i - 1) {
                        lineEnds[index] = i;
                    } else {
                        try {
                            lineEnds[++index] = i;
                        } catch (ArrayIndexOutOfBoundsException e) {
                            // index has already been incremented when the store fails, so the copy
                            // keeps entries 0..index-1 and the new entry goes in at index.
                            System.arraycopy(lineEnds, 0, lineEnds = new int[index + 500], 0, index);
                            lineEnds[index] = i;
                        }
                    }
                    break;
                case '\r':
                    lastCr = i;
                    try {
                        lineEnds[++index] = i;
                    } catch (ArrayIndexOutOfBoundsException e2) {
                        System.arraycopy(lineEnds, 0, lineEnds = new int[index + 500], 0, index);
                        lineEnds[index] = i;
                    }
                    break;
            }
        }
        // The array is trimmed to the breaks actually found, so its length equals the number of
        // breaks.
        System.arraycopy(lineEnds, 0, lineEnds = new int[index + 1], 0, index + 1);
        this.lineIndexCache.put(contents, lineEnds);
        return lineEnds;
    }


    /**
     * Returns false on an empty log; otherwise prints every entry, resets the log and reports
     * whether any printed error was recoverable.
     */
    public final boolean printAll(PrintStream out) {
        if (this.count == -1) {
            return false;
        }
        int errorCount = 0;
        boolean recoverable = false;
        for (int i = 0; i <= this.count; ++i) {
            final ErrorBase error = this.errors[i];
            ++errorCount;
            final char[] arguments = this.errorArgs[i];
            final String inside = this.errorSources[i];
            out.println(errorCount + " : " + error.getType() + " :");
            out.println(error.getFormattedMessage());
            // The error's line and column are passed as the snippet's start and end, with the
            // stored args as the text to quote.
            out.println(this.formatSnippet(error.getLine(), error.getColumn(), arguments, inside));
            recoverable |= this.errors[i].isRecoverable();
        }
        // Resetting count empties the log for the next batch, although the arrays still hold the
        // old references until they are overwritten.
        this.count = -1;
        return recoverable;
    }


    /**
     * Scans only the live entries 0..count, so it returns false on an empty log.
     */
    public final boolean hasRecoverable() {
        for (int i = this.count + 1; --i >= 0;) {
            if (this.errors[i].isRecoverable()) {
                return true;
            }
        }
        return false;
    }
}
