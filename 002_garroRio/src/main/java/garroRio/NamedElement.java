/*
 * Base for XML nodes that carry a name, with a helper that passes one visitor to every element of
 * an array.
 */
package garroRio;

public abstract class NamedElement extends XmlNode {
    public String name;

    public NamedElement(String name) {
        this.name = name;
    }

    public static void acceptAll(NamedElement[] c, Visitor v) {
        int n = c.length;
        // Walks from the last index down to zero, so elements are visited in reverse order.
        while (--n >= 0)
            c[n].accept(v);
    }
}
