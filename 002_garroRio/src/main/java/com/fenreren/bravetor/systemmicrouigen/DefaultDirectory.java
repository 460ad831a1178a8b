package com.fenreren.bravetor.systemmicrouigen;

import java.io.File;

public interface DefaultDirectory 
{
	/** Default SystemMicroUI output directory, in the system temporary directory */
	public static final String tempBuildDir = System.getProperty("java.io.tmpdir")+File.separator+"systemmicroui";
}
