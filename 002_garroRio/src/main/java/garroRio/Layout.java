package garroRio;

import com.fenreren.bravetor.systemmicrouigen.MicroUIVisitor;

/**
 * Abstract syntax tree node for the event generators group (the input pump)
 */
public final class Layout extends Located {

/** Priority of the pump */
public int priority = 5;

/** Event generators */
public Definition[] importTypes = new Definition[0];

/**
 * Creates a new <code>Layout</code> object.
 */
public Layout (Text text, Location location) {
	super (text, location);
}

/**
 * A pump is only created with event generators.
 * @return <code>true</code> if the group holds event generators
 */
public final boolean isEnabled () {
	return importTypes.length != 0;
}

/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
@Override
public final void accept (MicroUIVisitor visitor) {
	visitor.visitLayout(this);
}
}
