/*
 * Turns a node tree back into XML text by visiting each node and appending to one shared buffer,
 * which `toString` returns afterwards. `visitDocument` clears the buffer and then writes the
 * prolog's XML declaration, the doctype and the root element, in that order. Elements recurse into
 * their children through `accept`. Line breaks plus one tab per nesting level separate the
 * children, and `indent`/`dedent` keep that level in `depth`.
 */
package garroRio;

public class XmlWriter extends XmlVisitor implements XmlEntities {
    /**
     * Holds the platform line separator when built by the public constructor, and it is written at
     * the start of every line break.
     */
    private String indentString;
    protected StringBuffer buffer;
    /**
     * Nesting level, which is also the number of tabs written after each line break.
     */
    private int depth;

    private XmlWriter(String indentString) {
        this.buffer = new StringBuffer();
        this.indentString = indentString;
    }

    public XmlWriter() {
        this(System.getProperty("line.separator"));
    }

    @Override
    public final void visitAttribute(Attribute attribute) {
        this.writeEscaped(attribute.name,true);
        this.buffer.append('=').append('"');
        this.writeEscaped(attribute.value.text,true);
        this.buffer.append('"');
    }

    @Override
    public final void visitCharData(CharData charData) {
        this.writeEscaped(charData.text,false);
    }

    @Override
    public final void visitComment(Comment comment) {
        this.buffer.append("<!--").append(comment.text).append("-->");
    }

    @Override
    public final void visitDocument(Document document) {
        // Starting a new buffer lets one writer be reused for another document without keeping the
        // earlier output.
        this.buffer = new StringBuffer();
        if (document.prolog != null) {
            this.visitProlog(document.prolog);
        }
        if (document.doctype != null) {
            this.visitComment(document.doctype);
            this.newline();
        }
        document.root.accept(this);
    }

    /**
     * Writes the first part of an element and all the attributes.
     */
    private void writeTagStart(Element element) {
        this.buffer.append('<');
        this.writeEscaped(element.name,true);
        this.writeAttributes(element.attributes);
    }

    private void writeAttributes(Attribute[] attributes) {
        // Runs index 0 to length-1, with a space before each attribute, so two attributes give `
        // a="1" b="2"`, and an empty array adds nothing.
        for (int i = -1, length = attributes.length; ++i < length;) {
            this.buffer.append(' ');
            this.visitAttribute(attributes[i]);
        }
    }

    @Override
    public final void visitElement(ElementNode element) {
        this.writeTagStart(element);
        this.buffer.append('>');
        final Content[] children = (element).content;
        // An element with null or empty content stays on one line, as `<a></a>`.
        if (children != null&&children.length>0 ) {
            this.indent();
            for (int i = -1, length = children.length; ++i < length;) {
                children[i].accept(this);
                // A break is written only between children, and `dedent` writes the last one at
                // the outer level. At depth 0, `<a>` with children x and y becomes `<a>`, newline
                // and tab, x, newline and tab, y, newline, `</a>`.
                if (i < length - 1) {
                    this.newline();
                }
            }
            this.dedent();
        }
        this.buffer.append('<').append('/');
        this.writeEscaped(element.name,true);
        this.buffer.append('>');
    }

    @Override
    public final void visitProlog(DocType prolog) {
        if (prolog.xmlDecl != null) {
            this.visitXmlDecl(prolog.xmlDecl);
            this.newline();
        }
    }

    @Override
    public final void visitXmlDecl(XmlDecl decl) {
        this.buffer.append('<').append('?').append("xml");
        this.writeAttributes(decl.attributes);
        this.buffer.append('?').append('>');
    }

    @Override
    public final void visitEmptyElement(EmptyElement emptyElement) {
        this.writeTagStart(emptyElement);
        this.buffer.append('/').append('>');
    }

    @Override
    public final void visitAttributeValue(AttributeValue value) {
        this.writeEscaped(value.text,true);
    }

    protected final void newline() {
        this.buffer.append(this.indentString);
        // Writes `depth` tabs, and none when `depth` is zero or less.
        for (int i = this.depth; --i >= 0;) {
            this.buffer.append('\t');
        }
    }

    /**
     * Lowers the level without writing a line break, unlike `dedent`.
     */
    protected final void dedentOnly() {
        this.depth--;
    }

    protected final void indent() {
        this.depth++;
        this.newline();
    }

    protected final void dedent() {
        this.depth--;
        this.newline();
    }

    @Override
    public String toString() {
        return this.buffer.toString();
    }

    /**
     * @param input
     * @param inattribute whether '"' is escaped too
     */
    private void writeEscaped(char[] input,boolean inattribute) {
        StringBuffer sb=buffer;
        final int inputLength = input.length;
        char currentChar;
        for (int index = -1, j = inputLength; ++index < j;) {
            switch (currentChar = input[index]) {
            case '<':
                sb.append('&').append(XmlEntities.lt).append(';');
                break;
            case '>':
                sb.append('&').append(XmlEntities.gt).append(';');
                break;
            // Inside an attribute the quote must be escaped because it closes the value, while in
            // character data it is left as is.
            case '"':
                if(inattribute) {
                    sb.append('&').append(XmlEntities.quot).append(';');
                } else {
                    sb.append(currentChar);
                }
                break;
            case '&':
                sb.append('&').append(XmlEntities.amp).append(';');
                break;
            case '\'':
                sb.append('&').append(XmlEntities.apos).append(';');
                break;
            
            default:
                // Control characters such as tab and newline, and every char from 127 up, become a
                // hex numeric reference. `codePointAt` joins a surrogate pair into one code point,
                // and the index skips the second char so that one reference covers both.
                if (currentChar < ' ' || currentChar >= 127) {
                    sb.append('&').append(XmlEntities.hexPrefix);
                    int codePoint = Character.codePointAt(input, index);
                    sb.append(Integer.toHexString(codePoint));
                    index += Character.charCount(codePoint) - 1;
                    sb.append(";");
                } else {
                    sb.append(currentChar);
                }
                break;
            }
        }
    }
}
