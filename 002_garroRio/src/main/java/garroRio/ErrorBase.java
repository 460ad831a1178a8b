/*
 * The base for runtime errors whose text comes from a per-subclass message table. The code field
 * selects the entry and args fill its placeholders. The default hooks report a recoverable,
 * non-fatal "ERROR" with no position, and subclasses override them as needed.
 */
package garroRio;

public abstract class ErrorBase extends RuntimeException {

    /**
     * Index into the message table.
     */
    public int code;
    public char[][] args;


    /**
     * Combines code, args and the subclass table, so both code and table must be set before this
     * is called.
     */
    public String getFormattedMessage() {
        return ErrorBase.formatMessage(this.code, this.args, this.getMessageTable());
    }


    public abstract String[] getMessageTable();


    public boolean isRecoverable() {
        return true;
    }


    public boolean isFatal() {
        return false;
    }


    public String getType() {
        return "ERROR";
    }


    public int getLine() {
        return -1;
    }


    public int getColumn() {
        return -1;
    }


    /**
     * An out-of-range index yields "--error--"; otherwise the template is expanded and prefixed
     * with its index, so table entry 1 with args {"x"} gives "[M1] - Not supported feature [x]
     * (please contact your vendor).".
     */
    private static String formatMessage(int index, char[][] args, String[] messageTable) {
        char[] prefix;
        try {
            prefix = messageTable[index].toCharArray();
        } catch (ArrayIndexOutOfBoundsException e) {
            return "--error--";
        }
        // replaces each "\<digit>" with the matching argument
        for (int length = prefix.length, i = 0; i < length;) {
            if (prefix[i] == '\\') {
                int id;
                try {
                    // Only the single character after the backslash is read, so placeholders range
                    // from \0 to \9.
                    id = Integer.parseInt(new String(new char[] {
                        prefix[i + 1]
                    }));
                } catch (NumberFormatException e) {
                    // A non-digit becomes an out-of-range id, so the arg lookup below falls back
                    // to "??".
                    id = 999999;
                }
                char[] arg;
                try {
                    arg = args[id];
                } catch (ArrayIndexOutOfBoundsException e) {
                    arg = new char[] {
                        '?', '?'
                    };
                }
                final int len = arg.length;
                final char[] old = prefix;
                // The two placeholder characters are dropped and the argument is spliced in their
                // place, growing or shrinking the array by len - 2.
                prefix = new char[length - 2 + len];
                System.arraycopy(old, 0, prefix, 0, i);
                System.arraycopy(arg, 0, prefix, i, len);
                System.arraycopy(old, i + 2, prefix, i + len, prefix.length - i - len);
                // Scanning resumes after the inserted text, so backslashes inside an argument are
                // never expanded.
                i += len;
                length += len - 2;
            } else {
                i++;
            }
        }
        return new StringBuilder("[M").append(index).append("] - ").append(String.valueOf(prefix)).toString();
    }
}
