package garroRio;

import com.fenreren.bravetor.systemmicrouigen.DefinitionVisitor;

/**
 * Abstract syntax tree node for menu definition
 */
public final class Menu extends NamedDefinition {

public char[] name;

public char[] value;

/**
 * Creates a new <code>Menu</code> object.
 */
public Menu (Text text, Location location, char[] name, char[] value) {
	super (text, location);
	this.name=name;
	this.value=value;
}

/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
@Override
public final void accept (DefinitionVisitor visitor) {
	visitor.visitMenu(this);
}

}
