/*
 * An element with a name and attributes but no content, dispatched to the visitor's empty-element
 * callback.
 */
package garroRio;

public final class EmptyElement extends Element {
    public EmptyElement(int start, int end, char[] name, Attribute[] attributes) {
        super(start, end, name, attributes);
    }


    @Override
    public final void accept(XmlVisitor visitor) {
        visitor.visitEmptyElement(this);
    }
}
