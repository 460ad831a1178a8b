package garroRio;

import com.fenreren.bravetor.systemmicrouigen.MicroUIVisitor;

/**
 * Abstract syntax tree node for the fonts group
 */
public final class KeyBindings extends Located {

/** Font files */
public Jump[] units = new Jump[0];

/**
 * Creates a new <code>KeyBindings</code> object.
 */
public KeyBindings (Text text, Location location) {
	super (text, location);
}

/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
@Override
public final void accept (MicroUIVisitor visitor) {
	visitor.visitKey(this);
}
}
