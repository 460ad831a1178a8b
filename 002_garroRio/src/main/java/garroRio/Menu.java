package garroRio;

import com.fenreren.bravetor.systemmicrouigen.MicroUIVisitor;

/**
 * Abstract syntax tree node for menu definition
 */
public final class Menu extends NamedDefinition {

public char[] rangeName;

public char[] sections;

/**
 * Creates a new <code>Menu</code> object.
 */
public Menu (Text text, Location location, char[] name, char[] value) {
	super (text, location);
	this.rangeName=name;
	this.sections=value;
}

/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
@Override
public final void accept (MicroUIVisitor visitor) {
	visitor.visitMenu(this);
}

}
