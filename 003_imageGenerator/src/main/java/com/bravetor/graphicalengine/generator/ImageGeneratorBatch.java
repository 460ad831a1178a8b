/*
 * Command-line entry point that passes all arguments to a new ImageGenerator's run method.
 */
package com.bravetor.graphicalengine.generator;

public class ImageGeneratorBatch {
	public static void main(String[] args) {
		ImageGenerator generator = new ImageGenerator();
		generator.run(args);
	}
}
