package garroRio;

/**
 * Field, local variable or parameter of the Java abstract syntax tree
 */
public abstract class AbstractVariable extends Member {

/** Modifiers */
public Modifiers modifiers;

/** Type */
public Table type;

/** Name */
public char[] name;

/** Initial value */
public Statement initializer;

/**
 * Creates a new <code>AbstractVariable</code> object.
 */
public AbstractVariable (Modifiers modifiers, Table type, char[] name) {
	this.modifiers=modifiers;
	this.type=type;
	this.name=name;
}

/**
 * Creates a new <code>AbstractVariable</code> object with an initial value.
 */
public AbstractVariable (Modifiers modifiers, Table type, char[] name, Statement initializer) {
	this(modifiers, type, name);
	this.initializer=initializer;
}
}
