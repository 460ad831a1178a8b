/*
 * Literal tree node carrying one int value that dispatches to the visitor's matching overload.
 */
package garroRio;

public final class IntLiteral extends Literal {
	
	public int value;
	
	public IntLiteral(int value) {
		this.value = value;
	}
	
	public final void accept(final NodeVisitor visitor) {
		visitor.visit(this);
	}

}
