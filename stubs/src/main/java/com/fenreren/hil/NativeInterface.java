/*
 * Stand-in for the simulator's link to the simulated VM (the simulator host is not part of this project). Here the
 * VM and the natives share their arrays: refreshing and flushing them has nothing to copy, and no array is immortal.
 * Resources are read from the class path.
 */
package com.fenreren.hil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NativeInterface {

	public void refreshContent(byte[] array) {
	}

	public void refreshContent(int[] array) {
	}

	public void refreshContent(byte[] array, int offset, int length) {
	}

	public void refreshContent(char[] array, int offset, int length) {
	}

	public void refreshImmortalContent(byte[] array) {
	}

	public void refreshImmortalContent(int[] array) {
	}

	public boolean isImmortal(byte[] array) {
		return false;
	}

	public boolean isImmortal(int[] array) {
		return false;
	}

	public void flushContent(byte[] array) {
	}

	public void flushContent(int[] array) {
	}

	public void flushImmortalContent(byte[] array) {
	}

	/**
	 * @return the bytes of the class path resource, or <code>null</code> when there is none
	 */
	public byte[] getResourceContent(String path) {
		String name = path.startsWith("/") ? path.substring(1) : path;
		try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(name)) {
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
}
