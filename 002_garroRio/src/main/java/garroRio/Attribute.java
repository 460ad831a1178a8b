/*
 * An XML attribute node that pairs a raw name with its value node and dispatches to the visitor's
 * attribute callback.
 */
package garroRio;

public final class Attribute extends Node {

    public char[] name;
    public AttributeValue value;


    public Attribute(int start, int end, char[] name, AttributeValue value) {
        super(start, end);
        this.name = name;
        this.value = value;
    }


    @Override
    public final void accept(XmlVisitor visitor) {
        visitor.visitAttribute(this);
    }
}
