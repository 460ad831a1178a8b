/*
 * Literal tree node wrapping a character array, which is stored by reference as given.
 */
package garroRio;

public final class CharLiteral extends Literal {
	
	public char[] chars;
	
	public CharLiteral(char[] chars) {
		this.chars = chars;
	}
	
	public final void accept(final NodeVisitor visitor) {
		visitor.visit(this);
	}

}
