package garroRio;

import com.fenreren.bravetor.systemmicrouigen.MicroUIVisitor;

/**
 * Abstract syntax tree node for queue definition
 */
public final class Queue extends Definition {

public char[] key;

public char[] value;

/**
 * Creates a new <code>Queue</code> object.
 */
public Queue (Text text, Location location, char[] name, char[] value) {
	super (text, location, null);
	this.key=name;
	this.value=value;
}

/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
@Override
public final void accept (MicroUIVisitor visitor) {
	visitor.visitQueue(this);
}

}
