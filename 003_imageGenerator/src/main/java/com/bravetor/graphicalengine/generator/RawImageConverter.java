/*
 * Writes an image as a raw bitmap in the format named by its output format string. generate maps
 * that name to a numeric format code, with DISPLAY taking the code from the running
 * ImageGenerator. It then picks the first service-loaded extension that can read the image,
 * falling back to a BufferedImageLoader except for code 0. Finally it builds the bitmap writer
 * that matches the code and writes to the stream. Returning false tells the caller that this
 * converter did not handle the image.
 */
package com.bravetor.graphicalengine.generator;

import com.bravetor.tool.ui.generator.BufferedImageLoader;
import com.bravetor.tool.ui.generator.Image;
import com.bravetor.tool.ui.generator.ImageConverter;
import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

import imageGenerator.GeneratorRaw8;
import imageGenerator.GeneratorRawIndex;
import imageGenerator.GeneratorRawIA2;
import imageGenerator.GeneratorRawIA4;
import imageGenerator.GeneratorRawA4;
import imageGenerator.GeneratorRawRGBA1555;
import imageGenerator.GeneratorRawRGBA4444;
import imageGenerator.GeneratorRawRGBA8888;
import imageGenerator.imageGeneratorGrayscale;
import imageGenerator.imageGeneratorDisplayFormat;
import imageGenerator.SimpleGeneratorException;
import imageGenerator.imageGeneratorPalette32;
import imageGenerator.imageGeneratorPalette24;
import imageGenerator.imageGeneratorBase;
import imageGenerator.Reporter;
import imageGenerator.imageGeneratorRgb565;
import imageGenerator.imageGeneratorRgb888;
import imageGenerator.imageGeneratorRle;
import imageGenerator.imageGeneratorUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

/**
 * Generates raw bitmap based on a {@link MicroUIRawImageGeneratorExtension extension} points based service.
 */
public final class RawImageConverter implements ImageConverter
{
        @Override
        public String getOutputFileExtension()
        {
                return "_raw"; //$NON-NLS-1$
        }

        /**
         * Loaded once per converter instance, and ImageGenerator.generate creates a new
         * RawImageConverter on each run.
         */
        private final List extensions = imageGeneratorUtils.loadServices(MicroUIRawImageGeneratorExtension.class);

        /**
         * Used only when no loaded extension can read the image and the format code is not 0.
         */
        private final MicroUIRawImageGeneratorExtension fallbackExtension = new BufferedImageLoader();

        @Override
        public boolean generate(Image image, OutputStream out) throws IOException
        {
                int bitmapFormat;
                // Names must match exactly, since a String switch is case-sensitive; a null output
                // format makes the switch throw NullPointerException, which
                // ImageGenerator.convertWith catches and reports.
                switch (image.getOutputFormat()) {
                case "DISPLAY":
                        // The display format can be any int: -1 returns false below, 0 to 18
                        // selects a writer, and any other value reaches the IOException of the
                        // second switch.
                        bitmapFormat = ImageGenerator.instance.getDisplayFormat();
                        break;
                case "RLE1":
                        bitmapFormat = 1;
                        break;
                case "ARGB8888":
                        bitmapFormat = 2;
                        break;
                case "RGB888":
                        bitmapFormat = 3;
                        break;
                case "RGB565":
                        bitmapFormat = 4;
                        break;
                case "ARGB1555":
                        bitmapFormat = 5;
                        break;
                case "ARGB4444":
                        bitmapFormat = 6;
                        break;
                case "A4":
                        bitmapFormat = 7;
                        break;
                case "A8":
                        bitmapFormat = 8;
                        break;
                case "LRGB888":
                        bitmapFormat = 9;
                        break;
                case "LARGB8888":
                        bitmapFormat = 10;
                        break;
                case "A1":
                        bitmapFormat = 12;
                        break;
                case "A2":
                        bitmapFormat = 11;
                        break;
                case "C1":
                        bitmapFormat = 15;
                        break;
                case "C2":
                        bitmapFormat = 14;
                        break;
                case "C4":
                        bitmapFormat = 13;
                        break;
                case "AC11":
                        bitmapFormat = 18;
                        break;
                case "AC22":
                        bitmapFormat = 17;
                        break;
                case "AC44":
                        bitmapFormat = 16;
                        break;
                default:
                        // Unknown names return false, so ImageGenerator can try other converters
                        // or report that none handles the format.
                        bitmapFormat = -1;
                        break;
                }
                if (-1 == bitmapFormat) {
                        // unknown output format
                        return false;
                }
                MicroUIRawImageGeneratorExtension extension = null;
                // The first extension whose canRead accepts the image is used, in service-loading
                // order.
                for (Iterator iterator = extensions.iterator(); iterator.hasNext();) {
                        MicroUIRawImageGeneratorExtension ext = (MicroUIRawImageGeneratorExtension) iterator.next();
                        if (ext.canRead(image)) {
                                extension = ext;
                                break;
                        }
                }
                if (extension == null) {
                        // Code 0 can only come from DISPLAY; with no matching extension, it is
                        // reported as error code 8 instead of using the fallback.
                        if (bitmapFormat == 0) {
                                Reporter r = ImageGenerator.instance.getReporter();
                                SimpleGeneratorException error = new SimpleGeneratorException();
                                error.code = 8;
                                r.report(error);
                                return false;
                        } else {
                                if (this.fallbackExtension.canRead(image)) {
                                        extension = this.fallbackExtension;
                                } else {
                                        return false;
                                }
                        }
                }
                MicroUIRawImageGeneratorExtension ext = extension;
                imageGeneratorBase bitmap;
                // Each code selects one writer. For example, A2 maps to 11 and builds
                // GeneratorRawIndex with 2, while C2 maps to 14 and builds imageGeneratorGrayscale
                // with 2.
                switch (bitmapFormat) {
                case 0:
                        bitmap = new imageGeneratorDisplayFormat(ext);
                        break;
                case 1:
                        bitmap = new imageGeneratorRle(ext);
                        break;
                case 2:
                        bitmap = new GeneratorRawRGBA8888(ext);
                        break;
                case 3:
                        bitmap = new imageGeneratorRgb888(ext);
                        break;
                case 4:
                        bitmap = new imageGeneratorRgb565(ext);
                        break;
                case 5:
                        bitmap = new GeneratorRawRGBA1555(ext);
                        break;
                case 6:
                        bitmap = new GeneratorRawRGBA4444(ext);
                        break;
                case 7:
                        bitmap = new GeneratorRawIndex(ext, 4);
                        break;
                case 8:
                        bitmap = new GeneratorRaw8(ext);
                        break;
                case 9:
                        bitmap = new imageGeneratorPalette24(ext);
                        break;
                case 10:
                        bitmap = new imageGeneratorPalette32(ext);
                        break;
                case 11:
                        bitmap = new GeneratorRawIndex(ext, 2);
                        break;
                case 12:
                        bitmap = new GeneratorRawIndex(ext, 1);
                        break;
                case 13:
                        bitmap = new imageGeneratorGrayscale(ext, 4);
                        break;
                case 14:
                        bitmap = new imageGeneratorGrayscale(ext, 2);
                        break;
                case 15:
                        bitmap = new imageGeneratorGrayscale(ext, 1);
                        break;
                case 16:
                        bitmap = new GeneratorRawA4(ext);
                        break;
                case 17:
                        bitmap = new GeneratorRawIA4(ext);
                        break;
                case 18:
                        bitmap = new GeneratorRawIA2(ext);
                        break;
                default:
                        // Reached only through DISPLAY with a code other than -1 and outside 0 to
                        // 18; the caller catches the exception and reports the output path.
                        throw new IOException();
                }
                // true is returned only after writeTo completes; an IOException from writing
                // propagates to the caller.
                bitmap.writeTo(out);
                return true;
        }
}
