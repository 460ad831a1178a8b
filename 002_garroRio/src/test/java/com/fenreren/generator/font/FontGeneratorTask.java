package com.fenreren.generator.font;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Test stand-in for the sibling font generator task that systemmicroui.xml declares: for each "file:ranges;" line of
 * the list, it writes file_raw beside the font in the classpath folder, holding the font bytes.
 */
public class FontGeneratorTask extends Task {
	private String classpath;
	private String list;

	public void setClasspath(String classpath) {
		this.classpath = classpath;
	}

	public void setList(String list) {
		this.list = list;
	}

	/**
	 * Ant rejects attributes that have no setter; these take the values the script passes and
	 * ignore them.
	 */
	public void setEndianness(String value) {
	}

	public void setVerboseLevel(String value) {
	}

	public void setPathSeparator(String value) {
	}

	public void setOutputFile(String value) {
	}

	@Override
	public void execute() {
		try {
			// Only text before the first ':' is used; a line without ':' makes substring throw.
			// Files.copy fails if the _raw file already exists.
			for (String line : Files.readAllLines(new File(list).toPath())) {
				if (line.trim().length() != 0) {
					String name = line.trim().substring(0, line.trim().indexOf(':'));
					Files.copy(new File(classpath, name).toPath(), new File(classpath, name + "_raw").toPath());
				}
			}
		} catch (IOException e) {
			throw new BuildException(e);
		}
	}
}
