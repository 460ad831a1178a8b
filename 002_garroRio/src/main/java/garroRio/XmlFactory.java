/*
 * Builds XML nodes in memory rather than from parsed input. Most nodes get a 0,0 span, while
 * prolog nodes use -1,-1. Attribute values are escaped before they are stored, and newElement
 * picks the element subclass according to whether content exists, so callers never choose
 * ElementNode or EmptyElement directly.
 */
package garroRio;

public final class XmlFactory {
    /**
     * @return a {@link Document} without dtd information.
     */
    public static Document newDocument(DocType dtd, Element documentRoot) {
        // The dtd argument is ignored and the prolog is always null.
        return new Document(0, 0, null, documentRoot);
    }

    public static Attribute newAttribute(char[] name, String value) {
        // The string form converts the value to chars and escapes it, the same way as the char[]
        // overload.
        return new Attribute(0, 0, name, new AttributeValue(0, 0, XmlFactory.escapeXml(value.toCharArray())));
    }

    public static Attribute newAttribute(char[] name, char[] value) {
        return new Attribute(0, 0, name, new AttributeValue(0, 0, XmlFactory.escapeXml(value)));
    }

    /**
     * @return ElementNode if there is content, EmptyElement other wise
     */
    public static Element newElement(char[] name, Attribute[] attributes, Content[] content) {
        // Null or empty content yields an EmptyElement, so an ElementNode built here always has at
        // least one content item.
        if (content != null && content.length > 0) {
            final ElementNode elementNode = XmlFactory.newElementNode(name, attributes);
            elementNode.content = content;
            return elementNode;
        }
        return XmlFactory.newEmptyElement(name, attributes);
    }

    /**
     * @param name tag name
     */
    public static ElementNode newElementNode(char[] name, Attribute[] attributes) {
        return new ElementNode(0, 0, name, attributes);
    }

    /**
     * @param name tag name
     */
    public static EmptyElement newEmptyElement(char[] name, Attribute[] attributes) {
        return new EmptyElement(0, 0, name, attributes);
    }

    /**
     * Replaces '<', '>' and '"' with their entity references.
     */
    private static char[] escapeXml(char[] literal) {
        char[] entityText;
        final int originallength = literal.length;
        int index = -1;
        entityText = new char[originallength];
        char c;
        for (int entityLength = originallength, i = -1; ++i < originallength;) {
            c = literal[i];
            switch (c) {
            case '<':
                // Each special character's single slot is replaced by its entity, so the length
                // grows by 3 for "&lt;". For example, "a<b" grows from 3 to 6 characters and
                // becomes "a&lt;b".
                entityLength += 4 - 1;
                System.arraycopy(entityText, 0, entityText = new char[entityLength], 0, index + 1);
                entityText[++index] = '&';
                entityText[++index] = 'l';
                entityText[++index] = 't';
                entityText[++index] = ';';
                break;
            case '>':
                entityLength += 4 - 1;
                System.arraycopy(entityText, 0, entityText = new char[entityLength], 0, index + 1);
                entityText[++index] = '&';
                entityText[++index] = 'g';
                entityText[++index] = 't';
                entityText[++index] = ';';
                break;
            case '"':
                // A quote becomes the six characters "&quot;", which adds 5 to the output length.
                entityLength += 6 - 1;
                System.arraycopy(entityText, 0, entityText = new char[entityLength], 0, index + 1);
                entityText[++index] = '&';
                entityText[++index] = 'q';
                entityText[++index] = 'u';
                entityText[++index] = 'o';
                entityText[++index] = 't';
                entityText[++index] = ';';
                break;

            default:
                entityText[++index] = c;
            }
        }
        return entityText;
    }

    public static DocType newProlog(Attribute[] attributes) {
        // The -1 spans on the DocType and XmlDecl keep these built nodes apart from parsed ones
        // with real offsets.
        return new DocType(-1, -1, new XmlDecl(-1, -1, attributes));
    }

}
