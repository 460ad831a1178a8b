package com.fenreren.bravetor.systemmicrouigen;

/**
 * Options of the SystemMicroUI generation, as set on the Ant task.
 */
public final class GeneratorOptions
{
	public String script;
	public String workingJpfDir;
	public String javaLibsOutputDir;
	public String systemMicroUIOutputDir;
	public String frontPanelOutputDir;
	public String iceteaOutputDir;
	public String includeOutputDir;
	public String linkOutputDir;
	public String xpfDir;
	public String endianness;
	public int verbose;
	public String[] buildPaths;
}
