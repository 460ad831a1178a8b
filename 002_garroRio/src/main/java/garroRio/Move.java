package garroRio;

public final class Move extends PipeOp {
    public PipeEnds from;
    public PipeEnds to;


    public Move(PipeEnds from, PipeEnds ends) {
        this.from = from;
        this.to = ends;
        if (ends.inline) {
            throw new AssertionError();
        }
    }


    @Override
    public final void accept(PipeVisitor initializer) {
        initializer.visitMove(this);
    }
}
