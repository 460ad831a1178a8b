package garroRio;

import com.fenreren.bravetor.systemmicrouigen.MicroUIVisitor;

/**
 * Abstract syntax tree node for Scroll definition
 */
public final class Scroll extends Definition {

/** X Range. */
public int[] numbers;

/** Y Range. */
public int[] values;

/**
 * Creates a new <code>Scroll</code> object.
 */
public Scroll (Text text, Location location, char[] name) {
	super (text, location, name);
}

/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
@Override
public final void accept (MicroUIVisitor visitor) {
	visitor.visitScroll(this);
}

}
