/*
 * Ant task that stores its trimmed attribute strings in the image generator options and runs an
 * ImageGenerator created by newProduct. Each setter writes one field of the options returned by
 * getOptions, which casts them to ImageGeneratorOptions.
 */
package com.bravetor.graphicalengine.generator;

import com.fenreren.generator.ResourcesGeneratorTask;
import com.fenreren.product.Product;

import imageGenerator.GeneratorOptions;
import imageGenerator.ImageGeneratorOptions;

import java.util.Properties;

import org.apache.tools.ant.types.PatternSet;

public class ImageGeneratorTask extends ResourcesGeneratorTask {

	@Override public ImageGeneratorOptions getOptions() {
		
		return (ImageGeneratorOptions) super.getOptions();
	}
	
	/**
	 * Values are trimmed before they are stored, so spaces around a build file attribute are
	 * dropped.
	 */
	public void setEndianness(String endianness) {
		getOptions().endianness = endianness.trim();
	}

	public void setBpp(String bpp) {
		getOptions().bpp = bpp.trim();
	}
	
	public void setPixel(String pixel) {
		getOptions().pixelFormat= pixel.trim();		
	}
	
	public void setMemoryLayout(String layout) {
		getOptions().layout= layout.trim();		
	}

	public void setByteLayout(String layout) {
		getOptions().byteOrder= layout.trim();		
	}

	public void setAlignment(String alignment) {
		// The alignment string is stored in the options field named option.
		getOptions().option = alignment.trim();
	}

	public void addConfiguredPropertySet(PatternSet patternSet)
	{
		final String keyValueSeparator = "=";//$NON-NLS-1$
		Properties properties = new Properties();

		// Recover list of pattern (format is key=value)
		String[] includes = patternSet.getIncludePatterns(patternSet.getProject());

		// Build properties
		for(String p : includes)
		{
			// Split in two parts
			String[] s = p.split(keyValueSeparator, 2);

			// One separator found
			if(s.length==2)
			{
				// split with a limit of 2 cuts only at the first =, so a=b=c gives key a and value
				// b=c; patterns without = are skipped.
				properties.put(s[0], s[1]);
			}
		}
		getOptions();
	}

	protected GeneratorOptions createOptions() {
	
		return new ImageGeneratorOptions();
	}

	@Override protected Product newProduct() {
		
		// ProductTask's constructor calls this, so the task's getOptions returns this generator's
		// options.
		return new ImageGenerator();
	}

}
