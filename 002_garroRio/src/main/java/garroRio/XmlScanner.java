/*
 * Splits UTF-8 bytes into XML tokens for a parser that pulls them one at a time. nextToken returns
 * a token number and records its inclusive start and end offsets, and readName, readCharData and
 * the attribute readers return the text. Two pieces of state steer the scan: tag tells whether the
 * scanner is inside a start tag, an end tag or the XML declaration, and depth counts open
 * elements, so character data is recognised only inside elements. Attributes are not tokens:
 * inside a start tag the parser calls readAttributeName and readAttributeValue between calls to
 * nextToken. Names are interned through the shared pool, and entities in text and attribute values
 * are decoded.
 */
package garroRio;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import com.sollalix.tools.CharArrayPool;

/**
 * Tokenizer of the xml documents read by {@link XmlParser}.
 * <p>
 * Tokens: 0 comment, 1 end of file, 2 <code>&lt;?xml</code>, 3 <code>?&gt;</code>, 4 <code>&lt;</code> and a name,
 * 5 <code>&gt;</code>, 6 <code>&lt;/</code> and a name, 7 <code>/&gt;</code>, 8 character data, 9 <code>=</code>,
 * 10 any other character, which the parser reports as unexpected.
 * Offsets are indexes in {@link #source}; a token's end is inclusive.
 */
public final class XmlScanner implements XmlEntities {

    /** The decoded document. */
    public char[] source;

    /**
     * position is the next unread offset; start and end bound the last token read, with end
     * inclusive.
     */
    private final CharArrayPool pool;
    private int position;
    private int start;
    private int end;
    /** Depth of the elements being read. */
    private int depth;
    /** The kind of tag being read (2, 4 or 6), 0 outside tags. */
    private int tag;
    /** Name of the current tag, or body of the current comment. */
    private char[] name;

    /**
     * The whole document is decoded up front, so every offset is an index into these chars, not
     * into the bytes.
     */
    public XmlScanner(CharArrayPool pool, byte[] bytes) {
        this.pool = pool;
        this.source = new String(bytes, StandardCharsets.UTF_8).toCharArray();
    }

    public final int tokenStart() {
        return this.start;
    }

    public final int tokenEnd() {
        return this.end;
    }

    /** @return the start offset of the current token */
    public final int getLine() {
        return this.start;
    }

    /** @return the end offset of the current token */
    public final int getColumn() {
        return this.end;
    }

    public final int nextToken() {
        final char[] s = this.source;
        // Spaces are skipped inside tags and outside the root element, but not within elements,
        // where they belong to character data.
        if (this.tag != 0 || this.depth == 0) {
            skipSpaces();
        }
        int p = this.start = this.position;
        if (p >= s.length) {
            this.end = p;
            return 1;
        }
        char c = s[p];
        if (this.tag != 0) {
            // Inside a start tag, '>' opens an element and raises depth, while after an end tag it
            // only closes the tag; in the XML declaration a lone '>' falls through to the
            // unexpected-character token.
            if (c == '>' && this.tag != 2) {
                if (this.tag == 4) {
                    ++this.depth;
                }
                return token(p, 0, 5);
            } else if (c == '/' && this.tag == 4 && at(p + 1, '>')) {
                return token(p + 1, 0, 7);
            } else if (c == '?' && this.tag == 2 && at(p + 1, '>')) {
                return token(p + 1, 0, 3);
            } else if (c == '=') {
                // '=' and unexpected characters keep tag set, so the next call still scans inside
                // the tag.
                return token(p, this.tag, 9);
            }
            return token(p, this.tag, 10);
        }
        if (c != '<') {
            // Text before or after the root element is returned as an unexpected character.
            if (this.depth == 0) {
                return token(p, 0, 10);
            }
            // Character data runs up to the next '<' or the end of the source, whitespace
            // included; for "ab<" at offset 0 the token covers offsets 0 to 1.
            while (p < s.length && s[p] != '<') {
                ++p;
            }
            return token(p - 1, 0, 8);
        }
        // Comments are matched before the other '<' forms, at any depth; the body between the
        // markers is copied into name, and the token ends on the final '>'.
        if (startsWith(p, "<!--")) {
            int close = indexOf(p + 4, "-->");
            if (close < 0) {
                new XmlScannerError(p, s.length - 1).throwUnexpected('>');
            }
            this.name = Arrays.copyOfRange(s, p + 4, close);
            return token(close + 2, 0, 0);
        } else if (startsWith(p, "<?xml")) {
            return token(p + 4, 2, 2);
        } else if (at(p + 1, '/')) {
            readTagName(p + 2);
            // Depth drops as soon as the end tag's name is read, so the '>' that follows returns
            // token 5 without raising it again.
            --this.depth;
            return token(this.position - 1, 6, 6);
        }
        readTagName(p + 1);
        // A start tag token covers '<' and the name: "<a x='1'/>" gives token 4 over offsets 0 to
        // 1, then the scanner waits inside the tag for attributes, '/>' or '>'.
        return token(this.position - 1, 4, 4);
    }

    /** @return the name of the current tag, or the body of the current comment */
    public final char[] readName() {
        return this.name;
    }

    /** @return the current character data, its entities decoded */
    public final char[] readCharData() {
        // end is inclusive, hence the + 1 for the exclusive bound that decode expects.
        return decode(this.start, this.end + 1);
    }

    /**
     * Reads the name of an attribute; consumes no token.
     * @return the interned name, or <code>null</code> if no name follows
     */
    public final char[] readAttributeName() {
        // Skips spaces itself, because attributes are read between tokens and nextToken skips
        // spaces only at its own start.
        skipSpaces();
        int p = this.position;
        if (p >= this.source.length || !isNameStart(this.source[p])) {
            return null;
        }
        while (p < this.source.length && isNamePart(this.source[p])) {
            ++p;
        }
        // start and end move onto the name so errors can point at it; when null is returned,
        // position has still moved past the spaces.
        this.start = this.position;
        this.end = p - 1;
        this.position = p;
        return this.pool.internRange(this.source, this.start, p);
    }

    /** @return the quoted value that follows, its entities decoded */
    public final char[] readAttributeValue() {
        skipSpaces();
        final char[] s = this.source;
        int p = this.position;
        // The value must open with a single or double quote and ends at the next quote of the same
        // kind, so the other kind may appear inside it.
        if (p >= s.length || (s[p] != '"' && s[p] != '\'')) {
            new XmlScannerError(p, p).throwUnexpected('"');
        }
        char quote = s[p];
        int close = p + 1;
        while (close < s.length && s[close] != quote) {
            ++close;
        }
        if (close >= s.length) {
            new XmlScannerError(p, s.length - 1).throwUnexpected(quote);
        }
        // start and end include both quotes, but only the text between them is decoded: 'a&#65;b'
        // yields the three chars aAb.
        this.start = p;
        this.end = close;
        this.position = close + 1;
        return decode(p + 1, close);
    }

    /**
     * Every token ends here: position moves just past the inclusive end, and tag records the state
     * for the next call, 0 meaning outside any tag.
     */
    private int token(int last, int tag, int id) {
        this.end = last;
        this.position = last + 1;
        this.tag = tag;
        return id;
    }

    /**
     * A missing or invalid first name character throws an error with code 2 over that one offset;
     * otherwise the name is interned and position is left just past it.
     */
    private void readTagName(int p) {
        final char[] s = this.source;
        if (p >= s.length || !isNameStart(s[p])) {
            XmlScannerError error = new XmlScannerError(p, p);
            error.code = 2;
            throw error;
        }
        int q = p;
        while (q < s.length && isNamePart(s[q])) {
            ++q;
        }
        this.name = this.pool.internRange(s, p, q);
        this.position = q;
    }

    /**
     * Copies from from to to (exclusive) and replaces each reference running from '&' to ';'. A
     * reference with no ';' before to, an unknown name, a bad number or a code point outside
     * Unicode throws an error with code 1 spanning that reference.
     */
    private char[] decode(int from, int to) {
        final char[] s = this.source;
        StringBuilder sb = new StringBuilder(to - from);
        for (int i = from; i < to; i++) {
            if (s[i] != '&') {
                sb.append(s[i]);
                continue;
            }
            int semi = i + 1;
            while (semi < to && s[semi] != ';') {
                ++semi;
            }
            char[] entity = Arrays.copyOfRange(s, i + 1, Math.min(semi, to));
            int c = -1;
            if (semi >= to) {
                c = -1;
            } else if (Arrays.equals(entity, amp)) {
                c = '&';
            } else if (Arrays.equals(entity, lt)) {
                c = '<';
            } else if (Arrays.equals(entity, gt)) {
                c = '>';
            } else if (Arrays.equals(entity, quot)) {
                c = '"';
            } else if (Arrays.equals(entity, apos)) {
                c = '\'';
            } else if (Arrays.equals(entity, shy)) {
                c = '\u00ad';
            } else if (entity.length > 1 && entity[0] == '#') {
                try {
                    boolean hex = entity[1] == 'x' || entity[1] == 'X';
                    c = Integer.parseInt(new String(entity, hex ? 2 : 1, entity.length - (hex ? 2 : 1)), hex ? 16 : 10);
                } catch (NumberFormatException e) {
                    c = -1;
                }
            }
            if (c < 0 || c > Character.MAX_CODE_POINT) {
                XmlScannerError error = new XmlScannerError(i, Math.min(semi, to - 1));
                error.code = 1;
                throw error;
            }
            sb.appendCodePoint(c);
            // Jumps to the ';' so that the loop's increment resumes after the reference.
            i = semi;
        }
        char[] result = new char[sb.length()];
        sb.getChars(0, result.length, result, 0);
        return result;
    }

    private void skipSpaces() {
        while (this.position < this.source.length && Character.isWhitespace(this.source[this.position])) {
            ++this.position;
        }
    }

    private boolean at(int p, char c) {
        return p < this.source.length && this.source[p] == c;
    }

    private boolean startsWith(int p, String prefix) {
        for (int i = prefix.length(); --i >= 0;) {
            if (!at(p + i, prefix.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first offset at or after p where text starts, or -1 when there is none.
     */
    private int indexOf(int p, String text) {
        while (p < this.source.length && !startsWith(p, text)) {
            ++p;
        }
        return p < this.source.length ? p : -1;
    }

    /**
     * Names start with a letter, '_' or ':'; later characters may also be digits, '-' or '.'.
     */
    private static boolean isNameStart(char c) {
        return Character.isLetter(c) || c == '_' || c == ':';
    }

    private static boolean isNamePart(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == ':' || c == '-' || c == '.';
    }
}
