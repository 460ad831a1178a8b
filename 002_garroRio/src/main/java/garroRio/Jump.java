package garroRio;

import com.fenreren.bravetor.systemmicrouigen.MicroUIVisitor;

import java.io.File;

/**
 * Abstract syntax tree node for a font file
 */
public final class Jump extends Located {

/** Font file */
public File file;

/** Character ranges (known and custom ranges); empty for all the characters */
public Located[] types = new Located[0];

/**
 * Creates a new <code>Jump</code> object.
 */
public Jump (Text text, Location location, File file) {
	// Located keeps the text and location; only the file is stored here.
	super (text, location);
	this.file=file;
}

/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
@Override
public final void accept (MicroUIVisitor visitor) {
	// Double dispatch: the node picks its own visitor method.
	visitor.visitJump(this);
}
}
