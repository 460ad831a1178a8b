package garroRio;

import com.fenreren.bravetor.systemmicrouigen.DefinitionVisitor;

/**
 * AST node with a location
 */
public abstract class Located {

/** Location */
public Location location;

/**
 * Creates a new <code>Located</code> object.
 */
public Located (Location location) {
	this.location=location;
}

/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
public abstract void accept (DefinitionVisitor visitor);

/**
 * Gets string representation of the node.
 */
@Override
public String toString () {
	DefinitionDumper dumper;

	dumper=new DefinitionDumper();
	this.accept(dumper);
	return dumper.toString();
}
}
