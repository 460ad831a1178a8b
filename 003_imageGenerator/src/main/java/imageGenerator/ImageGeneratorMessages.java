/*
 * Builds the image generator's message table: the first eight common messages from
 * GeneratorMessages go into slots 0–7, slot 6 is replaced, and slots 8–17 get image-specific
 * texts, several carrying backslash-digit markers such as \0.
 */
package imageGenerator;

/**
 * The image generator messages.
 */
public final class ImageGeneratorMessages extends GeneratorMessages {

	/**
	 * Returns the messages for the image generator.
	 * 
	 * @return the 'image generator' messages
	 */
	protected static String[] getMessages() {
		String[] parentList = GeneratorMessages.getCommonMessages();
		// Eighteen slots: eight copied from the common list plus ten image-specific entries at
		// indices 8–17.
		String[] list = new String[18];
		// Throws IndexOutOfBoundsException if the common list has fewer than eight entries.
		System.arraycopy(parentList, 0, list, 0, 8);
		// Must follow the copy, or the inherited text would overwrite this one.
		list[6] = "Invalid image path";
		list[8] = "A MicroUIRawImageGeneratorExtension implementation is required to generate the MicroUI raw image.";
		list[9] = "Cannot read the image file.";
		list[10] = "Specified endianness is invalid: '\\0'. Valid values are 'big' and 'little'.";
		list[11] = "Specified bpp is invalid: '\\0'. Valid values are 0 (custom display), 1, 2, 4, 8, 16, 24 and 32.";
		list[12] = "Specified LCD format is invalid: '\\0'. Valid values are 0 (custom display), 2 (ARGB8888), 3 (RGB888), 4 (RGB565), 5 (ARGB1555), 6 (ARGB4444), 13 (C4), 14 (C2) and 15 (C1).";
		list[13] = "Specified layout is invalid: '\\0'. Valid values are 'line' and 'column'.";
		list[14] = "Invalid output folder: not specified or cannot access to it: \\0";
		list[15] = "Specified alignment is invalid: '\\0'. Valid values are '1, 2, 4, 8, 16, 32, 64, 128, 256, 512'.";
		list[16] = "Invalid image format.";
		// Uses three markers, \0 to \2, unlike the single-marker messages above.
		list[17] = "File '\\0' is listed at least two times with two differents output format: '\\1' and '\\2'.";
		return list;
	}

}
