package garroRio;

import com.fenreren.bravetor.systemmicrouigen.MicroUIVisitor;

import java.io.File;

/**
 * Abstract syntax tree node for text definition
 */
public final class Text extends Located {
	/** File */
	public File file;

	/** Name */
	public char[] name;

	/** Handlers */
	public Handler[] elements;

	/** Layout */
	public Layout eventGenerators;

	/** Key bindings */
	public KeyBindings fonts;

	/**
	 * Creates a new <code>Text</code> object.
	 */
	public Text (Location location, File file, char[] name) {
		super (location);
		this.file=file;
		this.name=name;
	}

	/**
	 * Visits this node.
	 * @param visitor the visitor to accept
	 */
	@Override
	public final void accept (MicroUIVisitor visitor) {
		visitor.visitText(this);
	}

}
