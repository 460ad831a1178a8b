package garroRio;

import com.fenreren.bravetor.systemmicrouigen.DefinitionVisitor;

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
	public Handler[] handlers;

	/** Layout */
	public Layout layout;

	/** Key bindings */
	public KeyBindings key;

	/**
	 * Creates a new <code>Text</code> object.
	 */
	public Text (Location location, File file, char[] name) {
		super (null);
		this.file=file;
		this.name=name;
	}

	/**
	 * Visits this node.
	 * @param visitor the visitor to accept
	 */
	@Override
	public final void accept (DefinitionVisitor visitor) {
		visitor.visitText(this);
	}

}
