package garroRio;

/**
 * Java Type Declaration Abstract Syntax Tree node
 */
public abstract class TypeDeclaration extends Member {

/** Modifiers */
public Modifiers modifiers;

/** Qualified name */
public char[][] qualifiedName;

/** Type references */
public Table[] typeReferences;

/** Methods */
public Method[] methods;

/** Members */
public Member[] members;

/** Documentations */
public Documentation[] documentations;

/**
 * Creates an AST node.
 * @param qualifiedName qualified name
 */
public TypeDeclaration (char[][] qualifiedName) {
	this.qualifiedName=qualifiedName;
}

/**
 * Initializes this node.
 * @param modifiers modifiers
 * @param typeReferences type references
 * @param methods methods
 * @param members members
 */
public final void initialize (Modifiers modifiers, 
	Table[] typeReferences, 
	Method[] methods, 
	Member[] members) {
	this.modifiers=modifiers;
	this.typeReferences=typeReferences;
	this.methods=methods;
	this.members=members;
}

/**
 * Gets the last part of the qualified name.
 * @return the simple name.
 */
public final char[] getSimpleName () {
	return qualifiedName[qualifiedName.length-1];
}
}
