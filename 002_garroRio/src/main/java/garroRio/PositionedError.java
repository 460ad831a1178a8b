package garroRio;

/**
 * Positioned Error
 */
public abstract class PositionedError extends ErrorBase {

/** Line number */
private int line;

/** Column number */
private int column;

/**
 * Creates an error.
 * @param location location of the error
 */
public PositionedError (Location location) {
	this(location.node.line, location.node.column);
}

/**
 * Creates an error.
 * @param line line number
 * @param column column number
 */
public PositionedError (int line, int column) {
	super();
	this.line=line;
	this.column=column;
}

/**
 * Gets the line number.
 * @return the line number.
 */
@Override
public final int getLine () {
	return this.line;
}

/**
 * Gets the column number.
 * @return the column number
 */
@Override
public final int getColumn () {
	return this.column;
}

/**
 * Tells whether the error is fatal.
 * @return <code>false</code>.
 */
@Override
public boolean isFatal () {
	return false;
}

}
