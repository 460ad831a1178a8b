/*
 * Holds an attribute value's text with its source span, and dispatches to the visitor's
 * attribute-value callback.
 */
package garroRio;

public final class AttributeValue extends Node {
    public char[] text;


    public AttributeValue(int start, int end, char[] text) {
        super(start, end);
        this.text = text;
    }

    @Override
    public final void accept(XmlVisitor visitor) {
        visitor.visitAttributeValue(this);
    }
}
