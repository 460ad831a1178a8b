/*
 * Walks the XML node tree through double dispatch: each node's accept calls the matching visit
 * method here. Leaf kinds are abstract, while the document and content-bearing elements have
 * default traversals that subclasses may override or extend.
 */
package garroRio;

public abstract class XmlVisitor {

    public abstract void visitAttribute(Attribute attribute);

    public abstract void visitCharData(CharData charData);

    public abstract void visitComment(Comment comment);


    /**
     * The prolog is visited only when present, and the root is always visited afterwards.
     */
    public void visitDocument(Document document) {
        if (document.prolog != null) {
            this.visitProlog(document.prolog);
        }
        document.root.accept(this);
    }

    public abstract void visitEmptyElement(EmptyElement emptyElement);

    /**
     * Visits content items in order and skips a null content array; attributes are not visited by
     * this default.
     */
    public void visitElement(ElementNode elementNode) {
        final Content[] content = (elementNode).content;
        if (content != null) {
            for (int i = -1, length = content.length; ++i < length;) {
                content[i].accept(this);
            }
        }
    }

    public abstract void visitProlog(DocType docType);

    /**
     * These two hooks do nothing by default, so value and declaration nodes are skipped unless a
     * subclass overrides them.
     */
    public void visitAttributeValue(AttributeValue attributeValue) {
    }

    public void visitXmlDecl(XmlDecl xmldecl) {
    }

}
