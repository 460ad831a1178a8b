package garroRio;

import com.fenreren.bravetor.systemmicrouigen.DefinitionVisitor;

/**
 * Abstract syntax tree node for view definition
 */
public class View extends Panel {

/** Handler. */
public Handler handler;
	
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
public void accept (DefinitionVisitor visitor) {
	visitor.visitView(this);
}	
}
