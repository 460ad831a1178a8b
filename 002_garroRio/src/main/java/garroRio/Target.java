package garroRio;

public final class Target extends Assignment {
    public Sequence body;


    public Target(String name, String body) {
        super(name, null);
    }


    @Override
    public final void accept(TreeVisitor visitor) {
        ((PipeVisitor) visitor).visitTarget(this);
    }
}
