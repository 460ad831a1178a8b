/*
 * Root of a build script: name and base directory are set at construction and the other fields
 * afterwards, and accept routes visitors to writeProject.
 */
package garroRio;

import java.io.File;

public final class Project extends ScriptNode {
	
	public String name;
	public String baseDir;
	public Pair description;
	public File[] files;
	public Pair[] elements;
	
	public Project(final String name, final String baseDir) {
		this.name = name;
		this.baseDir = baseDir;
	}
	
	public final void accept(final ScriptVisitor visitor) {
		visitor.writeProject(this);
	}

}
