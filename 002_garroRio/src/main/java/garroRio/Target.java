/*
 * A named pair whose accept casts the visitor to Visitor and calls emitCall, so any other
 * ScriptVisitor throws ClassCastException.
 */
package garroRio;

public final class Target extends Pair {
    public Sequence body;


    public Target(String name, String body) {
        super(name, null);
    }


    @Override
    public final void accept(ScriptVisitor visitor) {
        ((Visitor) visitor).emitCall(this);
    }
}
