package garroRio;

import com.fenreren.bravetor.systemmicrouigen.MicroUIVisitor;

/**
 * Abstract syntax tree node for option definition
 */
public final class Option extends View {

public int maxPointers;

/**
 * Creates a new <code>Option</code> object.
 */
public Option (Text text, Location location, char[] name) {
	super (text, location, name);
}

/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
@Override
public final void accept (MicroUIVisitor visitor) {
	visitor.visitOption(this);
}

}
