/*
 * An element that has a content array; the constructor leaves content null until a caller such as
 * XmlFactory.newElement assigns it.
 */
package garroRio;

public final class ElementNode extends Element {
    public Content[] content;


    public ElementNode(int start, int end, char[] name, Attribute[] attributes) {
        super(start, end, name, attributes);
    }


    @Override
    public final void accept(XmlVisitor visitor) {
        visitor.visitElement(this);
    }
}
