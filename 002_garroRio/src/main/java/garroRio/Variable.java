package garroRio;

/**
 * Java Variable Declaration Abstract Syntax Tree node
 */
public final class Variable extends AbstractVariable {

/** None variable */
private static Variable NONE;

static {
	NONE=new Variable ();
}
/** Element type */
public Table elementType;

private Variable () {
	super(null, null, null);
}

/**
 * Creates an AST node.
 * @param initializer initializer
 */
public Variable(Modifiers modifiers, 
	Table type, 
	Table elementType, 
	char[] name, 
	Statement initializer) {
	super(modifiers, type, name, initializer);
	this.elementType=elementType;
	this.modifiers=modifiers;
}

/**
 * Creates an AST node.
 * @param elementType element type
 */
public Variable(Modifiers modifiers, 
	Table type, 
	Table elementType, 
	char[] name) {
	super(modifiers, type, name);
	this.elementType=elementType;
	this.modifiers=modifiers;
}

/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
@Override
public final void accept (NodeVisitor visitor) {
	visitor.visit(this);
}

/**
 * Tells whether this node is the 'none' element.
 * @return <code>true</code> if it is the 'none' element, <code>false</code> otherwise.
 */
public final boolean isLocal () {
	// NONE also answers true, since its element type is never set.
	return elementType==null;
}

public final boolean isNone () {
	// Identity check against the single instance built in the static block; another Variable with
	// equal fields is not the none variable.
	if (this==NONE) {
		return true;
	}
	return false;
}
}
