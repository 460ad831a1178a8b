package com.fenreren.display;

import com.fenreren.bosStackB.bosStackD.GlyphInfo;

import offheap.memory.CharSource;

/**
 * Loader of the fonts stored outside the simulated memory.
 */
public interface IExternalLoader {

	void release(int handle);

	int loadGlyph(GlyphInfo font, int offset);

	int read(int handle, int offset, int size);

	int read(int handle, int offset, int size, CharSource destination);

	CharSource getBuffer();
}
