package garroRio;

/**
 * Method or constructor of the Java abstract syntax tree
 */
public abstract class AbstractMethod extends Member {

/** Declaring type */
public TypeDeclaration declaringType;

/** Name */
public char[] selector;

/** Modifiers */
public Modifiers modifiers;

/** Parameters */
public Parameter[] parameters;

/** Body */
public Member[] statements;

/**
 * Creates a new <code>AbstractMethod</code> object.
 */
public AbstractMethod (TypeDeclaration declaringType, char[] selector) {
	this.declaringType=declaringType;
	this.selector=selector;
}

/**
 * Sets the modifiers, parameters and body.
 */
public final void initialize (Modifiers modifiers, Parameter[] parameters, Member[] statements) {
	this.modifiers=modifiers;
	this.parameters=parameters;
	this.statements=statements;
}
}
