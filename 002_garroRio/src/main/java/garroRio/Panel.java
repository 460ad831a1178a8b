package garroRio;

import com.fenreren.bravetor.systemmicrouigen.MicroUIVisitor;

/**
 * Abstract syntax tree node for panel definition
 */
public class Panel extends Definition {

/** Width */
public int width;

/** Height */
public int height;

/** Extended */
public int extended;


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
public void accept (MicroUIVisitor visitor) {
	visitor.visitPanel(this);
}	
}
