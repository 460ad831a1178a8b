/*
 * Turns the collected image resources into generated files in the output folder, then lists those
 * files. generate first runs prepareOutput, which stores the endianness, display format,
 * alignment, bits per pixel and layout settings in fields and creates the output folder; any
 * reported error stops the run there. Each image is then offered to a copy converter, then to
 * converters loaded as services, then to the raw converter, and the first one that writes it wins.
 * The written tasks go into a list file and an lscf XML fragment, whose section alignment comes
 * from the same alignment field. The constructor publishes the instance in a static field that
 * RawImageConverter reads for the display format and the reporter.
 */
package com.bravetor.graphicalengine.generator;

import com.fenreren.generator.AbstractResourcesGenerator;
import com.fenreren.product.ProductOptions;
import com.bravetor.tool.ui.generator.ImageConverter;

import imageGenerator.Reporter;
import imageGenerator.ErrorMessage;
import imageGenerator.TargetGenerationTask;
import imageGenerator.GeneratorOptions;
import imageGenerator.ResourceEntry;
import imageGenerator.SimpleGeneratorException;
import imageGenerator.ImageGeneratorOptions;
import imageGenerator.imageGeneratorSupport;
import imageGenerator.ImageDescriptor;
import imageGenerator.imageGeneratorUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Configuration fields are filled only by prepareOutput; converters read them through the getters
 * during generate.
 */
public final class ImageGenerator extends AbstractResourcesGenerator
{
        /**
         * Last created instance, for global access.
         */
        public static ImageGenerator instance;
        
        /**
         * Constructor
         */
        public ImageGenerator() {
                // RawImageConverter reads this static field, so an instance must exist before any
                // raw conversion; when several are built, the last one constructed is used.
                instance = this;
        }
        
        @Override
        public final Reporter createReporter()
        {
                return new Reporter();
        }
        
        @Override
        public final ProductOptions createOptions()
        {
                // The casts in getImageOptions, getGeneratorOptions and getOptions expect the
                // options to be of the type created here.
                return new ImageGeneratorOptions();
        }

        /**
         * Gets the generator options as in the command line.
         * 
         * @return the generator options as was specified in the command line.
         */
        public final ImageGeneratorOptions getImageOptions()
        {
                return (ImageGeneratorOptions) super.getGeneratorOptions();
        }
        
        /**
         * Filled by prepareOutput from an imageGeneratorSupport check before any conversion; until
         * then it keeps its default.
         */
        private boolean bigEndian;
        
        private int displayFormat;
        
        /**
         * The alignment.
         */
        private int alignment;
        
        /**
         * The output mode.
         */
        private int bpp;
        
        /**
         * Set only when bpp is non-zero; otherwise it keeps its previous value, which is false on
         * a fresh instance.
         */
        private boolean lineByteLayout;

        /**
         * Like lineByteLayout, this is set only when bpp is non-zero.
         */
        private boolean lineLayout;
        
        /**
         * Converts the input images and writes the generated files.
         */
        @Override
        public final void generate()
        {
                try
                {
                        // A false result means an error was already reported, so nothing is
                        // converted or written.
                        if (!prepareOutput())
                        {
                                return;
                        }

                        ImageDescriptor[] inputFiles = imageGeneratorSupport.collectEntries(collectResources());

                        // Errors reported while the resources are collected stop the run before
                        // any file is written.
                        if (this.reporter.hasErrors()) {
                            return;
                        }
                        // Having no input images is not an error: the method returns without
                        // writing the list file or the fragment.
                        if (inputFiles == null || inputFiles.length == 0) {
                            return;
                        }

                        // These converters are tried in list order, after the copy converter and
                        // before the raw one.
                        List converters = imageGeneratorUtils.loadServices(ImageConverter.class);

                        ImageConverter backend = new CopyImageConverter();
                        ImageConverter backendRaw = new RawImageConverter();

                        ArrayList outputFiles = new ArrayList();
                        // convertWith skips an image once it is marked consumed, so each image is
                        // written by at most one converter; a converter that returns false or
                        // throws lets the next one try.
                        for (ImageDescriptor image : inputFiles) {
                                // try to copy the image as is
                                if (convertWith(image, backend, outputFiles)) {
                                        continue;
                                }
                                // else try the registered converters
                                if (convertWithList(image, converters, outputFiles)) {
                                    continue;
                                }
                                // else try MicroUI Native Image converter (Wrapper for all MicroUI
                                // backends including BufferedImageLoader)
                                if (convertWith(image, backendRaw, outputFiles)) {
                                    continue;
                                }
                                // An image that no converter handled is reported only when it
                                // asked for an output format; otherwise it is simply left out of
                                // the outputs.
                                if (image.hasOutputFormat()) {
                                    // Log that no converter has been found for the specified format
                                    ResourceEntry entry = image.getGenerator();
                                    Reporter logger = entry.getLogger();
                                    ErrorMessage[] errors = entry.getErrors();
                                    imageGeneratorSupport listFile = entry.getLabel();
                                    logger.reportLoad(listFile.chars, listFile.label);
                                    // The entry's second prepared error is reused with code 16,
                                    // after reportLoad has been called with the list file's chars
                                    // and label.
                                    SimpleGeneratorException error = (SimpleGeneratorException) errors[1];
                                    error.code = 16;
                                    logger.report(error);
                                }
                        }
                        // Errors from any image, including those convertWith reports for
                        // exceptions, stop the run before the list file and the fragment are
                        // written.
                        if (this.reporter.hasErrors()) {
                            return;
                        }

                        TargetGenerationTask[] files = (TargetGenerationTask[]) outputFiles
                                        .toArray(new TargetGenerationTask[0]);

                        // Both outputs are built from the same array, so they name the same images
                        // in the same order.
                        writeListFile(files, "generated_images"); //$NON-NLS-1$
                        writeLscFragment(files);
                }
                catch (RuntimeException e)
                {
                        // Any RuntimeException from the steps above becomes a code 0 error report
                        // instead of escaping generate.
                        SimpleGeneratorException error = new SimpleGeneratorException();
                        error.code = 0;
                        this.reporter.report(error);
                }
        }

        /**
         * Runs initialize, then stores each check result in its field; returns true only when no
         * error has been reported, and false after reporting a SimpleGeneratorException thrown by
         * a check or by the folder step.
         */
        private boolean prepareOutput()
        {
                try
                {
                        initialize();
        
                        this.bigEndian = imageGeneratorSupport.checkEndianness(this);

                        this.displayFormat = imageGeneratorSupport.checkLcdFormat(this);
        
                        // check alignment
                        this.alignment = imageGeneratorSupport.checkAlignment(this);
                        
                        // check bits/pixels
                        this.bpp = imageGeneratorSupport.checkBpp(this);
                        
                        // check memory layout
                        if (this.bpp!=0) {
                                // With bpp 0 both layout checks are skipped, and the two layout
                                // flags keep their current values.
                                this.lineLayout = imageGeneratorSupport.checkMemXY(this);
                        }
        
                        // check pixel layout
                        if (this.bpp!=0) {
                                this.lineByteLayout = imageGeneratorSupport.checkByteXY(this);
                        }
                        
                        // check output folder exists
                        logInfo(8, "check output folder"); //$NON-NLS-1$
                        String outputPath = getImageOptions().outputDirectory;
                        try {
                                // A null output directory makes trim throw; the catch below turns
                                // that, or any other Throwable from creating the folder, into
                                // error code 14 with the argument "null" or the path.
                                outputPath = outputPath.trim();
                                File f = new File(outputPath);
                                // mkdirs also creates missing parent folders, and a folder that
                                // already exists is accepted.
                                f.mkdirs();
                        } catch (Throwable t) {
                                SimpleGeneratorException error = new SimpleGeneratorException(false);
                                error.code = 14;
                                error.arguments = new String[] { outputPath==null? "null" : outputPath };
                                // Thrown to the outer catch, which reports it and makes
                                // prepareOutput return false.
                                throw error;
                        }

                        // Checks can report errors without throwing, so any error reported so far,
                        // including by the checks, gives false.
                        return !this.reporter.hasErrors();
                }
                catch (SimpleGeneratorException e)
                {
                        this.reporter.report(e);
                }
                return false;
        }
        

        /**
         * Tries the registered converters in list order and stops at the first one that writes the
         * image; returns false for an empty list or when none succeeds.
         */
        private boolean convertWithList(ImageDescriptor image, List converters, ArrayList outputFiles) 
        {
            boolean converted = false;
            for (Iterator iterator = converters.iterator(); iterator.hasNext();) {
                ImageConverter converter = (ImageConverter) iterator.next();
                if (convertWith(image, converter, outputFiles)) {
                    converted = true;
                    break;
                }
            }
            return converted;
        }

        private boolean convertWith(ImageDescriptor image, ImageConverter conv, ArrayList outputFiles) 
        {
            boolean converted = false;
            // A consumed image returns false at once, which lets generate call the converter steps
            // one after another without checking.
            if (!image.isConsumed()) {
                TargetGenerationTask file = new TargetGenerationTask(getImageOptions().outputDirectory, image, conv);
                try {
                    // The image counts as converted only when writeImage returns true for the
                    // current alignment; only then is the task kept for the list file and the
                    // image marked consumed.
                    if (file.writeImage(this.alignment)) {
                        outputFiles.add(file);
                        image.markConsumed();
                        converted = true;
                    }
                } catch (Exception e) {
                    // An exception is reported with the target file path and leaves the image
                    // unconsumed, so the next converter still gets a chance; the reported error
                    // later stops generate before the list file.
                    this.reporter.report(new SimpleGeneratorException().withArgument(file.getFilePath()));
                }
            }
            return converted;
        }

        /**
         * Get the display bits per pixel.
         * @return the bits per pixel
         */
        public final int getBpp() {
                return this.bpp;
        }

        /**
         * Get the display pixel format.
         * @return the format
         */
        public final int getDisplayFormat() {
                return this.displayFormat;
        }

        /**
         * Get the alignment.
         * @return the alignment
         */
        public final int getAlignment() {
                return this.alignment;
        }

        /**
         * Get the big endian flag.
         * @return the flag
         */
        public final boolean isBigEndian() {
                return this.bigEndian;
        }
        
        /**
         * Get the line byte layout flag.
         * @return the flag
         */
        public final boolean isLineByteLayout() {
                return this.lineByteLayout;
        }

        /**
         * Get the line memory layout flag.
         * @return the flag
         */
        public final boolean isLineLayout() {
                return this.lineLayout;
        }

        private void writeLscFragment(TargetGenerationTask[] images)
        {
                // Without an output directory, no fragment is written and nothing is reported.
                String path= ((GeneratorOptions)this.options).outputDirectory;
                if (path==null) {
                    return;
                }
                File output = new File(path, "generated_images.lscf");
                
                BufferedWriter bw = null;
                try {
                        // Written in ISO-8859-1, which Java names "8859_1".
                        bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(output), "8859_1"));
                        
                        bw.write("<lscFragment>");
                        bw.newLine();
                        // The section alignment is the same field passed to writeImage; for
                        // example, an alignment of 4 gives align="4".
                        bw.write("<defSection name=\".rodata.images\" start=\"0\" end=\"0x7fffffff\" align=\"" + this.alignment + "\"/>");
                        bw.newLine();
                        bw.write("<memoryLayout ranges=\".rodata.images\" image=\"true\">");
                        bw.newLine();
                        for (int i = 0; i < images.length; i++) {
                                bw.write("<sectionRef name=\"*\" symbol=\"");
                                TargetGenerationTask image = images[i];
                                // The symbol is the image path with each underscore first turned
                                // into _1 and then each slash or backslash turned into an
                                // underscore, so original underscores stay distinct from
                                // separators. For example, images/a_b gives
                                // _java_rodata_resource_java_Pimages_a_1b.
                                bw.write("_java_rodata_resource_java_P"
                                		+ image.getPath()
                                				.replace("_", "_1")
                                				.replace("/", "_")
                                				.replace("\\", "_")
                                    + "\""); //$NON-NLS-1$
                                bw.write("/>"); //$NON-NLS-1$
                                bw.newLine();
                        }
                        bw.write("</memoryLayout>");
                        bw.newLine();
                        
                        bw.write("</lscFragment>");
                        bw.flush();
                }
                catch (Throwable t) {
                        // Any failure while writing is reported with the output folder path as its
                        // argument.
                        this.reporter.report(new ErrorMessage().withArgument(path));
                }
                finally {
                        try {
                                // If opening the file failed, bw is still null, and the resulting
                                // exception is swallowed here like any close failure.
                                bw.close();
                        } catch (Exception e) {
                                // close quietly (don't log)
                        }
                }
        }

	@Override
	protected final ErrorMessage createErrorMessage(boolean warning) {
		// Error messages created for the base class are SimpleGeneratorException instances that
		// carry the warning flag.
		return new SimpleGeneratorException(warning);
	}

    @Override
    public final GeneratorOptions getGeneratorOptions() {
        return (ImageGeneratorOptions) super.getGeneratorOptions();
    }

    @Override
    public final ProductOptions getOptions() {
        return (ImageGeneratorOptions) super.getGeneratorOptions();
    }
}
