/*
 * Base expression node that links to a parent expression and holds its own value and an inline
 * flag.
 */
package garroRio;

public abstract class Expression extends XmlNode {
    public Expression parent;
    public Value value;
    public boolean inline;

    public Expression(Expression parent, Value value, boolean inline) {
        this.parent = parent;
        this.value = value;
        this.inline = inline;
    }

    /**
     * Builds the value as the parent's value, a slash token, then its own value, so a non-null
     * parent is required here.
     */
    public Value getValue() {
        return new ConcatValue(new Value[]{parent.getValue(), AntTokens.slash, value});
    }
}
