package garroRio;

import com.fenreren.bravetor.systemmicrouigen.DefinitionVisitor;

/**
 * Abstract syntax tree node for Scroll definition
 */
public final class Scroll extends Control {

/** X Range. */
public int[] xValues;

/** Y Range. */
public int[] yValues;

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
public final void accept (DefinitionVisitor visitor) {
	visitor.visitScroll(this);
}

}
