/*
 * An XML declaration node that holds its attributes and dispatches to the visitor's xmlDecl
 * callback, which does nothing by default.
 */
package garroRio;

public final class XmlDecl extends Node {
    public Attribute[] attributes;


    public XmlDecl(int start, int end, Attribute[] attributes) {
        super(start, end);
        this.attributes = attributes;
    }
    

    @Override
    public final void accept(XmlVisitor visitor) {
        visitor.visitXmlDecl(this);
    }
}
