/*
 * The top node of a document, holding an optional prolog and the root element, and the entry point
 * for visitors through visitDocument.
 */
package garroRio;

public final class Document extends Node {
    public DocType prolog;
    public Comment doctype;
    /**
     * The root element of the xml document.
     */
    public Element root;


    public Document(int start, int end, DocType dtd, Element documentRoot) {
        super(start, end);
        // The constructor sets only prolog and root, so the doctype field stays null until
        // assigned directly.
        this.prolog = dtd;
        this.root = documentRoot;
    }


    @Override
    public final void accept(XmlVisitor visitor) {
        visitor.visitDocument(this);
    }
}
