package com.fenreren.bosStackB.bosStackD;

import offheap.memory.FontData;

/**
 * The descriptor of a loaded font, in the VM's font array: handle at 0 (written by the natives), flags at 4 (u16:
 * style, fixed width &lt;&lt; 8, external &lt;&lt; 9), bitmap width at 6, bitmap height at 7, height at 8 (u16),
 * line spacing at 10 (u16).
 */
public final class FontInfo {

	private final int address;

	public FontInfo(int address) {
		this.address = address;
	}

	public int getAddress() {
		return this.address;
	}

	public void set(int offset, char value) {
		FontData.getInstance().writeShort(this.address + offset, (short) value);
	}

	public void set(int offset, byte value) {
		FontData.getInstance().writeByte(this.address + offset, value);
	}
}
