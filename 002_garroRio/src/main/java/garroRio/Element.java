/*
 * The common base for element nodes that carry a tag name and attributes, with subclasses deciding
 * whether content exists.
 */
package garroRio;

public abstract class Element extends Content {
    public char[] name;
    public Attribute[] attributes;
    public Attribute[] children;


    public Element(int start, int end, char[] name, Attribute[] attributes) {
        super(start, end);
        this.name = name;
        // A null attribute array is replaced by an empty one, so code that loops over attributes
        // never needs a null check.
        if (attributes == null) {
            attributes = new Attribute[0];
        }
        this.attributes = attributes;
    }
}
