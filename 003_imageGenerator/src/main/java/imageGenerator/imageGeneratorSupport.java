/*
 * Gathers image descriptors from resource entries and validates generator options. createSources
 * turns a separator-joined path list into directory and jar sources. collectEntries resolves each
 * entry's path against that entry's sources, builds an ImageDescriptor, reads one byte to prove
 * the data is readable, and keeps one descriptor per name. Each check method reads one option from
 * the generator's image options, logs the step, and either returns the parsed value or throws a
 * SimpleGeneratorException carrying a code and the raw text. packPixels lays pixels into a
 * stride-padded buffer in line or column order, as chosen by the shared generator instance.
 */
package imageGenerator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class imageGeneratorSupport {
    public String label;
    public char[] chars;

    /**
     * Elements that split into empty strings are dropped, so with ';' the input ";a;;b" yields a
     * then b, in order. Each existing element ending in .jar becomes a jar source and each
     * existing directory a directory source; anything else is skipped.
     */
    public static imageGeneratorSource[] createSources(String inputPath, char separator) {
        char sep = separator;
        String classPath = inputPath;

        String[] pathElements = classPath.split(String.valueOf(sep));
        int nonEmptyCount = 0;
        for (int i = 0; i < pathElements.length; i++) {
            if (pathElements[i].length() != 0) {
                nonEmptyCount++;
            }
        }

        String[] cleanedElements;
        // When no element is empty, the split array is reused as is.
        if (nonEmptyCount == pathElements.length) {
            cleanedElements = pathElements;
        } else {
            cleanedElements = new String[nonEmptyCount];
            int idx = -1;
            for (int j = 0; j < pathElements.length; j++) {
                if (pathElements[j].length() != 0) {
                    cleanedElements[++idx] = pathElements[j];
                }
            }
        }

        String[] elements = cleanedElements;
        ArrayList<imageGeneratorSource> sources = new ArrayList<imageGeneratorSource>();

        for (String entry : elements) {
            File file = new File(entry);
            if (file.exists()) {
                imageGeneratorSource generator;
                if (entry.endsWith(".jar")) {
                    generator = new imageGeneratorJarSource(file);
                } else {
                    // Only elements without the .jar suffix must be directories; a .jar element is
                    // used as soon as it exists.
                    if (!file.isDirectory()) {
                        continue;
                    }
                    generator = new imageGeneratorDirectorySource(file);
                }
                sources.add(generator);
            }
        }

        return sources.toArray(new imageGeneratorSource[sources.size()]);
    }

    /**
     * label and chars are later passed together to the reporter's reportLoad in collectEntry.
     */
    public imageGeneratorSupport(String label, char[] indices) {
        this.label = label;
        this.chars = indices;
    }

    // Binary search from index 0 to maxIndex: returns the index of value, -2 if value is below
    // the first element, -1 if it is above the last one, else the index of the closest lower element.
    public static int searchIndex(int[] array, int size, int maxIndex, int value) {
        // Relies on ascending order in array[0..maxIndex]. Example, [10,20,30,40] with maxIndex 3:
        // for 25, positions 2 and then 1 close the range at left 2, so the result is 1. For 5 the
        // range closes at 0 and gives -2; for 45 it reaches 4 and gives -1.
        int maxIndexPlusOne = maxIndex + 1;

        int left = 0;
        int right = maxIndexPlusOne;
        int position = (left + right) / 2;

        int element = array[position];

        while (element != value) {
            if (element < value) {
                left = position + 1;
            } else {
                right = position;
            }

            if (left == right) {
                if (left == 0) {
                    return -2;
                }
                if (left == maxIndexPlusOne) {
                    return -1;
                }
                return left - 1;
            }

            position = (left + right) / 2;
            element = array[position];
        }

        return position;
    }

    /**
     * A null array gives an empty result. Otherwise descriptors come back in first-occurrence
     * order, with failed or duplicate entries left out.
     */
    public static ImageDescriptor[] collectEntries(ResourceEntry[] items) {
        if (items == null) {
            return new ImageDescriptor[0];
        }

        ArrayList<ImageDescriptor> list = new ArrayList<ImageDescriptor>();
        int index = 0;
        while (index < items.length) {
            collectEntry(items[index], list);
            index++;
        }

        return list.toArray(new ImageDescriptor[0]);
    }

    /**
     * Takes the first configuration element, strips one leading slash, then turns backslashes into
     * slashes: "/img\a.png" becomes "img/a.png".
     */
    public static String normalizePath(ResourceEntry entry) {
        String[] parts = entry.getConfiguration();
        String path = parts[0];
        if (path.startsWith("/")) {
            path = path.substring(1, path.length());
        }
        return path.replace('\\', '/');
    }

    /**
     * Reports the load, finds the first source holding the path, builds the descriptor, probes it,
     * and deduplicates it. Each failure reports errors[0] and returns without adding anything.
     */
    private static void collectEntry(ResourceEntry entry, ArrayList list) {
        Reporter logger = entry.getLogger();
        ErrorMessage[] errors = entry.getErrors();

        imageGeneratorSupport listFile = entry.getLabel();
        logger.reportLoad(listFile.chars, listFile.label);

        String path = normalizePath(entry);
        imageGeneratorSource src = null;
        imageGeneratorSource[] paths = entry.getSources();
        int i = 0;
        int j = paths.length;

        // Sources are tried in array order, and the first that has the path wins.
        while (i < j) {
            imageGeneratorSource p = paths[i];
            if (p.exists(path)) {
                src = p;
                break;
            }
            i++;
        }

        if (src == null) {
            // errors[0] is changed in place before it is reported, so it keeps the last code set
            // on it.
            errors[0].code = 6;
            logger.report(errors[0]);
            return;
        }

        String[] conf = entry.getConfiguration();
        // The configuration is laid out as path, then output format, then options; a missing
        // format becomes "" and missing options an empty array.
        String fmt = conf.length > 1 ? conf[1] : "";
        String[] imageOptions = new String[0];
        if (conf.length > 2) {
            imageOptions = new String[conf.length - 2];
            System.arraycopy(conf, 2, imageOptions, 0, imageOptions.length);
        }

        ImageDescriptor descriptor = new ImageDescriptor(entry, src, fmt, imageOptions);

        // Reads one byte to check that the image data can be read
        try {
            InputStream in = descriptor.getInputData();
            Throwable err = null;
            // The stream is always closed. If read failed, a failure from close is added as
            // suppressed to the read error, which is rethrown.
            try {
                in.read();
            } catch (Throwable t) {
                err = t;
                throw t;
            } finally {
                if (in != null) {
                    if (err != null) {
                        try {
                            in.close();
                        } catch (Throwable suppressed) {
                            err.addSuppressed(suppressed);
                        }
                    } else {
                        in.close();
                    }
                }
            }
        } catch (IOException e) {
            // Only IOException from opening, reading or closing is handled here: it reports code 9
            // and skips the entry. Other throwables propagate.
            SimpleGeneratorException error = (SimpleGeneratorException) errors[0];
            error.code = 9;
            logger.report(error);
            return;
        }

        // An image already collected is kept once; a different output format is reported
        for (Object o : list) {
            ImageDescriptor other = (ImageDescriptor) o;
            // The first descriptor with a given name is kept. A later one with the same name is
            // always dropped and is reported only if its output format differs.
            if (other.getName().equals(descriptor.getName())) {
                if (!other.getOutputFormat().equals(descriptor.getOutputFormat())) {
                    SimpleGeneratorException errCopy = (SimpleGeneratorException) errors[0];
                    SimpleGeneratorException warn = errCopy.setMessages(other.getName(), other.getOutputFormat(),
                            descriptor.getOutputFormat());
                    logger.report(warn);
                }
                return;
            }
        }

        list.add(descriptor);
    }

    /**
     * Accepts only 0, 1, 2, 3, 4, 8, 16, 24 or 32. Any other number, text that does not parse, or
     * null throws code 11 with the raw text or "null"; "5", for example, fails.
     */
    public static int checkBpp(com.bravetor.graphicalengine.generator.ImageGenerator options) {
        options.logInfo(8, "check bpp");
        String bppOption = options.getImageOptions().bpp;
        try {
            int bpp = Integer.parseInt(bppOption);
            switch (bpp) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 8:
                case 16:
                case 24:
                case 32:
                    return bpp;
                default:
                    break;
            }
        } catch (Throwable e) {
        }

        SimpleGeneratorException error = new SimpleGeneratorException(false);
        String[] args = new String[] { bppOption == null ? "null" : bppOption };
        error.code = 11;
        error.arguments = args;
        throw error;
    }

    /**
     * null also fails, because Integer.parseInt(null) throws NumberFormatException. Any value
     * outside the listed formats throws code 12.
     */
    public static int checkLcdFormat(com.bravetor.graphicalengine.generator.ImageGenerator options) {
        options.logInfo(8, "check LCD format");
        String lcdFormatOption = options.getImageOptions().pixelFormat;
        try {
            int format = Integer.parseInt(lcdFormatOption);
            switch (format) {
                case 0:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 13:
                case 14:
                case 15:
                    return format;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
        }

        SimpleGeneratorException error = new SimpleGeneratorException(false);
        String[] args = new String[] { lcdFormatOption == null ? "null" : lcdFormatOption };
        error.code = 12;
        error.arguments = args;
        throw error;
    }

    /**
     * Matching ignores case, so "BIG" returns true. null fails inside toLowerCase and, like any
     * other text, ends in code 10.
     */
    public static boolean checkEndianness(com.bravetor.graphicalengine.generator.ImageGenerator options) {
        options.logInfo(8, "check endianness");
        String endianOption = options.getImageOptions().endianness;
        try {
            String lower = endianOption.toLowerCase();
            if (lower.equals("big")) {
                return true;
            }
            if (lower.equals("little")) {
                return false;
            }
        } catch (Throwable t) {
        }

        SimpleGeneratorException error = new SimpleGeneratorException(false);
        String[] args = new String[] { endianOption == null ? "null" : endianOption };
        error.code = 10;
        error.arguments = args;
        throw error;
    }

    /**
     * Returns true for "line" and false for "column", ignoring case; anything else throws code 13.
     */
    public static boolean checkMemXY(com.bravetor.graphicalengine.generator.ImageGenerator options) {
        options.logInfo(8, "check memXY");
        String memXyOption = options.getImageOptions().layout;
        return isLineOrder(memXyOption);
    }

    /**
     * Uses the same rule and error code 13 as checkMemXY, so the error alone does not tell which
     * option was wrong.
     */
    public static boolean checkByteXY(com.bravetor.graphicalengine.generator.ImageGenerator options) {
        options.logInfo(8, "check byteXY");
        String byteXyOption = options.getImageOptions().byteOrder;
        return isLineOrder(byteXyOption);
    }

    private static boolean isLineOrder(String mode) {
        try {
            String lower = mode.toLowerCase();
            if (lower.equals("line")) {
                return true;
            } else if (lower.equals("column")) {
                return false;
            }
        } catch (Throwable t) {
        }

        SimpleGeneratorException error = new SimpleGeneratorException(false);
        String[] args = new String[] { mode == null ? "null" : mode };
        error.code = 13;
        error.arguments = args;
        throw error;
    }

    public static int checkAlignment(com.bravetor.graphicalengine.generator.ImageGenerator opts) {
        opts.logInfo(8, "check alignment");

        String alignStr = opts.getImageOptions().option;
        // The default of 4 is used only when the text does not parse, null included. A parsed 0
        // throws code 15; negative values are returned unchanged. For example, "abc" gives 4 and
        // "8" gives 8.
        int alignment = 4;

        try {
            alignment = Integer.parseInt(alignStr);
        } catch (Throwable ignore) {
        }

        if (alignment == 0) {
            SimpleGeneratorException ex = new SimpleGeneratorException(false);
            String[] msgParams = new String[] { alignStr == null ? "null" : alignStr };
            ex.code = 15;
            ex.arguments = msgParams;
            throw ex;
        }

        return alignment;
    }

    /**
     * byteWidth is depth/8, so depth 16 gives 2. After each inner pass, offset is wound back by
     * the bytes just written and moved on by one stride, which assumes every writePixel call
     * advances by byteWidth. Each outer line therefore starts at a multiple of stride*byteWidth.
     * Example, line layout with row 3, col 2, stride 4 and depth 16: the buffer is 16 bytes, and
     * the second column starts at 6-6+8 = 8.
     */
    public static byte[] packPixels(imageGeneratorPixelWriter pixelSource, int row, int col, int stride) {

        int byteWidth = (pixelSource.getDisplayDepth() / 8);
        int offset = 0;
        byte[] buffer;
        int i;

        if (com.bravetor.graphicalengine.generator.ImageGenerator.instance.isLineLayout()) {
            buffer = new byte[stride * col * byteWidth];

            for (i = 0; i < col; ++i) {
                for (int j = 0; j < row; ++j) {
                    offset = pixelSource.writePixel(buffer, offset, j, i);
                }

                offset -= row * byteWidth;
                offset += stride * byteWidth;
            }
        } else {
            // In column order there are row lines, each stride pixels wide, and each holds col
            // pixels.
            buffer = new byte[row * stride * byteWidth];

            for (i = 0; i < row; ++i) {
                for (int j = 0; j < col; ++j) {
                    offset = pixelSource.writePixel(buffer, offset, i, j);
                }

                offset -= col * byteWidth;
                offset += stride * byteWidth;
            }
        }

        return buffer;

    }

}
