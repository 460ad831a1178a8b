/*
 * A comment node that holds its text with a source span and dispatches to the visitor's comment
 * callback.
 */
package garroRio;

public final class Comment extends Content {
    public char[] text;


    public Comment(int start, int end, char[] text) {
        super(start, end);
        this.text = text;
    }


    @Override
    public final void accept(XmlVisitor v) {
        v.visitComment(this);
    }
}
