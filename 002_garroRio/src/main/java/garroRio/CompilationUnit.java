package garroRio;

/**
 * Java Compilation Unit Abstract Syntax Tree node
 */
public final class CompilationUnit extends Tree {

/** Package name */
public char[][] packageName;

/** Name */
public char[] name;

/** Type declarations */
public TypeDeclaration[] types;

/**
 * Creates an AST node.
 * @param packageName package name
 * @param name name
 * @param types types
 */
public CompilationUnit (char[][] packageName, char[] name, TypeDeclaration[] types) {
	this.packageName=packageName;
	this.name=name;
	this.types=types;
}

/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
@Override
public final void accept (NodeVisitor visitor) {
	visitor.visit(this);
}
}
