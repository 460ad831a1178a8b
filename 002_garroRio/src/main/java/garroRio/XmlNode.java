/*
 * The base for script nodes; toString runs a new ToStringVisitor over the node and returns the
 * writer's text.
 */
package garroRio;

public abstract class XmlNode {

    public abstract void accept(Visitor visitor);


    @Override
    public String toString() {
        final ToStringVisitor writer = new ToStringVisitor();
        this.accept(writer);
        return writer.toString();
    }
}
