/*
 * A step that moves one expression into another, and rejects at construction a destination whose
 * inline flag is set.
 */
package garroRio;

public final class Move extends Step {
    public Expression from;
    public Expression to;


    public Move(Expression from, Expression ends) {
        this.from = from;
        this.to = ends;
        // Throws AssertionError for an inline destination, and a null destination fails here with
        // NullPointerException.
        if (ends.inline) {
            throw new AssertionError();
        }
    }


    @Override
    public final void accept(Visitor initializer) {
        initializer.visitMove(this);
    }
}
