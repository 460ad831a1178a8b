package garroRio;

import com.fenreren.bravetor.systemmicrouigen.MicroUIVisitor;

/**
 * Abstract syntax tree node for view definition
 */
public class View extends Panel {

/** Handler. */
public Handler display;
	
/**
 * Creates a new <code>View</code> object.
 */
public View(Text text, Location location, char[] name) {
	super(text, location, name);
	kind=1;
}

/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
@Override
public void accept (MicroUIVisitor visitor) {
	visitor.visitView(this);
}	
}
