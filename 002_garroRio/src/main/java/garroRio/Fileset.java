/*
 * A path entry holding a directory and a file value; the no-argument constructor leaves both null.
 */
package garroRio;

public final class Fileset extends PathEntry {
	
	public Value dir;
	public Value file;
	
	public Fileset() {
	}
	
	public Fileset(final Value dir) {
		this.dir = dir;
	}

	
	public final void accept(ScriptVisitor visitor) {
		visitor.visitExpression(this);
	}

}
