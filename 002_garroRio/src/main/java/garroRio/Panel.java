package garroRio;

import com.fenreren.bravetor.systemmicrouigen.DefinitionVisitor;

/**
 * Abstract syntax tree node for panel definition
 */
public class Panel extends Element {

/** Width */
public int width;

/** Height */
public int height;


/**
 * Creates a new <code>Panel</code> object.
 */
public Panel(Text text, Location location, char[] name) {
	super (text, location, name);
}

/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
@Override
public void accept (DefinitionVisitor visitor) {
	visitor.visitPanel(this);
}	
}
