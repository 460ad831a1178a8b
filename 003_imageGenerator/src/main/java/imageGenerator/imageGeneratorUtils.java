/*
 * Static helpers shared by the generators: service discovery, power-of-two rounding, ARGB alpha
 * tests and gray conversion, level quantization, and reads and writes of 16-, 24- and 32-bit
 * values in either byte order. The byte-order and line/column selectors read flags on the shared
 * ImageGenerator.instance at every call, so results follow its current settings.
 */
package imageGenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public class imageGeneratorUtils {

    public static List loadServices(Class serviceClass) {
        // Uses this class's loader and instantiates every provider eagerly, in discovery order; a
        // provider that fails to load surfaces as a ServiceConfigurationError during iteration.
        ServiceLoader loader = ServiceLoader.load(serviceClass, imageGeneratorUtils.class.getClassLoader());
        Iterator iterator = loader.iterator();
        List list = new ArrayList();

        while (iterator.hasNext()) {
            list.add(iterator.next());
        }

        return list;
    }

    public static int alignToWord(int pixels) {
        return alignUp(pixels, 4);
    }

    public static int alignUp(int value, int align) {
        if (align <= 1) {
            return value;
        }

        int alignMinusOne = align - 1;
        // + binds tighter than &, so this is (value+align-1) rounded down to a multiple of align,
        // which holds only when align is a power of two: alignUp(10,4) gives 13&~3 = 12.
        return value + alignMinusOne & ~alignMinusOne;
    }

    public static int stripAlpha(int argb) {

        // Clears the alpha byte and keeps RGB: 0x80123456 becomes 0x00123456.
        return argb & 0x00_FF_FF_FF;

    }

    public static boolean isOpaque(int color) {
        // The shift is arithmetic, but the byte cast keeps only the top 8 bits, so a color is
        // opaque exactly when its alpha is 0xFF.
        int alphaByte = color >> 24;
        return isFullByte((byte) alphaByte);
    }

    public static boolean isFullByte(byte value) {
        return value == (byte) 0xFF;
    }

    public static int quantize(byte value, int bits) {
        // Masking reads the byte as 0..255. scale is 255/(2^bits-1): for 2 bits the scale is 85,
        // so 200 gives level 2; for 8 bits the scale is 1.
        int signed = value & 0xFF;
        int scale = levelScale(bits);
        return signed / scale;
    }

    public static int levelScale(int bits) {
        int maxLevel = (1 << bits) - 1;
        return 255 / maxLevel;
    }

    public static int toGray(int argb) {
        int red = (argb >> 16) & 0xFF;
        int blue = argb & 0xFF;
        int green = (argb >> 8) & 0xFF;

        // The weights sum to 16384 (2^14), so the shift divides by that total and white maps to
        // 255.
        int weighted = red * 3483 + green * 11718 + blue * 1183;
        return weighted >> 14;
    }

    public static byte setOrClearBits(byte original, int mask, boolean set) {
        if (set) {
            return (byte) (original | mask);
        }
        return (byte) (original & ~mask);
    }

    public static void writeChar(final byte[] array, final char c, final int index) {
        // Big-endian stores the high byte first; little-endian swaps the two positions.
        if (com.bravetor.graphicalengine.generator.ImageGenerator.instance.isBigEndian()) {
            array[index] = (byte) (c >>> 8);
            array[index + 1] = (byte) c;
        } else {
            array[index + 1] = (byte) (c >>> 8);
            array[index] = (byte) c;
        }
    }

    public static void writeInt24(final byte[] array, final int word, final int index) {
        if (com.bravetor.graphicalengine.generator.ImageGenerator.instance.isBigEndian()) {
            array[index] = (byte) (word >>> 16);
            array[index + 1] = (byte) (word >>> 8);
            array[index + 2] = (byte) word;
        } else {
            array[index + 2] = (byte) (word >>> 16);
            array[index + 1] = (byte) (word >>> 8);
            array[index] = (byte) word;
        }
    }

    public static void writeInt32(final byte[] array, final int word, final int index) {
        if (com.bravetor.graphicalengine.generator.ImageGenerator.instance.isBigEndian()) {
            // The arithmetic shift is harmless, because the cast keeps only the low 8 bits of the
            // top byte.
            array[index] = (byte) (word >> 24);
            array[index + 1] = (byte) (word >>> 16);
            array[index + 2] = (byte) (word >>> 8);
            array[index + 3] = (byte) word;
        } else {
            array[index + 3] = (byte) (word >> 24);
            array[index + 2] = (byte) (word >>> 16);
            array[index + 1] = (byte) (word >>> 8);
            array[index] = (byte) word;
        }
    }

    public static char readChar(final byte[] array, final int index) {
        if (com.bravetor.graphicalengine.generator.ImageGenerator.instance.isBigEndian()) {
            // Reverses writeChar under the same endianness flag, masking each byte so sign
            // extension does not leak into the result.
            return (char) ((array[index] << 8 & 0xFF00) | (array[index + 1] & 0x00FF));
        } else {
            return (char) ((array[index + 1] << 8 & 0xFF00) | (array[index] & 0x00FF));
        }
    }

    public static int selectByMemLayout(int lineVal, int columnVal) {
        // Returns lineVal when the memory layout is line order and columnVal otherwise;
        // selectByByteLayout does the same on the byte-layout flag.
        boolean condition = com.bravetor.graphicalengine.generator.ImageGenerator.instance.isLineLayout();
        return choose(condition, lineVal, columnVal);
    }

    public static int selectByByteLayout(int lineVal, int columnVal) {
        boolean condition = com.bravetor.graphicalengine.generator.ImageGenerator.instance.isLineByteLayout();
        return choose(condition, lineVal, columnVal);
    }

    private static int choose(boolean condition, int first, int second) {
        if (condition) {
            return first;
        } else {
            return second;
        }
    }

}
