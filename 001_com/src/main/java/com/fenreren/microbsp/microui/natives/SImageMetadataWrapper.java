package com.fenreren.microbsp.microui.natives;

import com.fenreren.display.GlyphBlit;

import ej.microui.display.LLUIPainter$MicroUIImage;
import offheap.memory.CharSource;
import offheap.memory.arrays.ArrayPointers;

/**
 * Wrapper of {@link GlyphBlit} native data: the MicroUI image of a VM image structure.
 */
public class SImageMetadataWrapper implements LLUIPainter$MicroUIImage {

	private byte[] content;

	private boolean immortal;

	private GlyphBlit metadata;

	/**
	 * Maps the image structure held by the VM array.
	 */
	public GlyphBlit map(byte[] content) {
		this.content = content;
		this.immortal = NSystemDisplay.refreshContent(content);
		this.metadata = resolveMetadata(ArrayPointers.getPointer(content));
		return this.metadata;
	}

	GlyphBlit resolveMetadata(CharSource source) {
		return new GlyphBlit(source.getAddress());
	}

	/**
	 * Hands the structure back to the VM.
	 */
	public void flush() {
		NSystemDisplay.flushContent(this.content, this.immortal);
	}

	public GlyphBlit getSImageMetadata() {
		return this.metadata;
	}

	@Override
	public boolean isClosed() {
		return GlyphBlit.isInvalid(this.metadata);
	}

	@Override
	public int getWidth() {
		return GlyphBlit.getWidth(this.metadata);
	}

	@Override
	public int getHeight() {
		return GlyphBlit.getHeight(this.metadata);
	}

	/**
	 * @return the id of the pixels: the views of the same pixels are equal
	 */
	@Override
	public Object getImage() {
		return GlyphBlit.getId(this.metadata);
	}

	/**
	 * @return <code>true</code> for the display's graphics context
	 */
	public boolean isLCD() {
		return NSystemDisplay.getDisplaySystem().isDisplay(this.metadata);
	}
}
