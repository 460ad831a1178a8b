package ej.microui.display;

/**
 * A MicroUI image as the painters see it.
 */
public interface LLUIPainter$MicroUIImage {

	/**
	 * True once the image has been closed.
	 */
	public boolean isClosed();

	public int getWidth();

	public int getHeight();

	/**
	 * @return an object equal for the views of the same pixels
	 */
	public Object getImage();
}
