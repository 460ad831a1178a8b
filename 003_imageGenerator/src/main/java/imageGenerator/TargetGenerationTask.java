package imageGenerator;

import com.fenreren.generator.ResourcePath;
import com.bravetor.tool.ui.generator.ImageConverter;

import lombok.SneakyThrows;

import java.io.File;
import java.nio.file.Files;

/**
 * Target generation task.
 */
public final class TargetGenerationTask implements ResourcePath {
	// fields
	/** The image descriptor. */
	private final ImageDescriptor image;
	/** Converter for image generation. */
	private final ImageConverter converter;
	/** The destination file name. */
	private final String fileName;
	/** The destination file. */
	private final File file;

	/**
	 * Build a TargetGenerationTask.
	 *
	 * @param folder the destination folder
	 * @param image the image described by that task
	 * @param converter the converter for image generation
	 */
	public TargetGenerationTask(String folder, ImageDescriptor image, ImageConverter converter) {
		this.image = image;
		this.converter = converter;
		this.fileName = image.getName() + converter.getOutputFileExtension();
		this.file = new File(folder, this.fileName);
	}

	@Override
	public final String getPath() {
		return this.fileName;
	}

	/**
	 * Returns the absolute destination file.
	 */
	public final String getFilePath() {
		return this.file.getAbsolutePath();
	}

	/**
	 * Write the image to file system.
	 *
	 * @param alignment the final alignment
	 * @return <code>true</code> if the image has been converted, <code>false</code> otherwise
	 */
	@SneakyThrows
	public final boolean writeImage(int alignment) {
		boolean result = false;
		File parent = this.file.getParentFile();

		parent.mkdirs();
		try (CountingOutputStream stream = new CountingOutputStream(this.file)) {
			if (this.converter.generate(this.image, stream)) {
				int aligned = imageGeneratorUtils.alignUp(stream.count, alignment);

				if (aligned != stream.count) {
					stream.write(new byte[aligned - stream.count]);
				}
				stream.flush();
				result = true;
			}
		}
		// delete the output file when the image has not been converted
		if (!result) {
			Files.delete(this.file.toPath());
		}
		return result;
	}
}
