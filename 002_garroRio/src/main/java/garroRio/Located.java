package garroRio;

import com.fenreren.bravetor.systemmicrouigen.MicroUIVisitor;

/**
 * AST node with a location
 */
public abstract class Located {

/** Owner */
public Text owner;

/** Location */
public Location context;

/**
 * Creates a new <code>Located</code> object.
 */
public Located (Location location) {
	this.context=location;
}

/**
 * Creates a new <code>Located</code> object.
 */
public Located (Text owner, Location location) {
	this(location);
	this.owner=owner;
}

/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
public abstract void accept (MicroUIVisitor visitor);

/**
 * Gets string representation of the node.
 */
@Override
public String toString () {
	garroRioSystemFilePrinter dumper;

	dumper=new garroRioSystemFilePrinter();
	this.accept(dumper);
	return dumper.toString();
}
}
