/*
 * Runs the generator as an Ant task: once with the configured options, then once for each entry of
 * a resource collection named by the extraClasspaths option, each run with that entry as classpath
 * and its own numbered output directory. The attribute setters trim and store values into the one
 * options object that getOptions returns, so every run reads that object as changed just before
 * it. After the extra runs, a collection pairing each classpath with its output directory is
 * registered under the same reference name, replacing the input collection.
 */
package com.fenreren.generator;

import com.fenreren.product.ProductTask;

import imageGenerator.GeneratorOptions;

import java.util.Iterator;

import org.apache.tools.ant.types.PatternSet;
import org.apache.tools.ant.types.ResourceCollection;
import org.apache.tools.ant.types.resources.Resources;
import org.apache.tools.ant.types.resources.StringResource;

/**
 * Base class for Ant tasks running the resources generator
 * <p>
 * This class mainly is a placeholder to factorize common parameters
 */
public abstract class ResourcesGeneratorTask extends ProductTask
{
   /**
    * Cast the default options into a {@link GeneratorOptions} object
    */
   @Override
   public GeneratorOptions getOptions()
   {
      return (GeneratorOptions) super.getOptions();
   }
   
   @Override
public void execute()
   {
      super.execute();
      
      executeForEachFeature();
   }
   
   private void executeForEachFeature()
   {
      Resources globalResult      = new Resources();
      int       extraClassPathNum = 0;
      
      setTargetAsFeature();
      
      // With outputDirectory "out" the base is "outF", so the extra runs write to outF0, outF1 and
      // so on.
      String baseOutputDir = getOptions().outputDirectory + 'F';
      
      for(Iterator iterator = getExtraclasspaths().iterator(); iterator.hasNext();)
      {
         // Each element of the referenced collection must be a StringResource, or this cast fails.
         StringResource extraClasspath = (StringResource) iterator.next();
         // Post-increment numbers the first run 0 and leaves the counter equal to the number of
         // runs.
         String newOutputDir = baseOutputDir + (extraClassPathNum++);
         
         // These options stay changed after the loop, so later readers see the last run's values.
         setOutputDirectory(newOutputDir);
         setClasspath(extraClasspath.toString());
         
         super.execute();
         
         // Each entry is the classpath, the path separator and the output directory joined in that
         // order.
         globalResult.add(new StringResource(extraClasspath.toString() + getOptions().pathSeparator + newOutputDir));
      }
      
      // An unset, missing or empty reference leaves the project's references untouched.
      if(extraClassPathNum != 0)
      {
         getProject().addReference(getOptions().extraClasspaths, globalResult);
      }
   }
   
   /**
    * Returns an empty collection when the option is unset or names no reference, so the loop runs
    * zero times.
    */
   private ResourceCollection getExtraclasspaths()
   { 
      if(getOptions().extraClasspaths == null)
      {
         return new Resources();
      }
      
      Object result = getProject().getReference(getOptions().extraClasspaths);
      if(result == null)
      {
         return new Resources();
      }
      return (ResourceCollection)result;
   }
   
   
   private void setTargetAsFeature()
   {
      getOptions();
   }
   
   public void setList(String list)
   {
      getOptions().list=list.trim();
   }

   public void setPathSeparator(String sep)
   {
      getOptions().setPathSeparator(sep);
   }

   public void setClasspath(String classpath)
   {
      getOptions().classpath=classpath.trim();
   }
   
   public void setExtraClasspaths(String extraClasspaths)
   {
      getOptions().extraClasspaths=extraClasspaths.trim();
   }

   public void setInvalidFormats(String invalidFormats)
   {
      // the value is not used
      getOptions();
      invalidFormats.trim();
   }

   public void setOutputFile(String outputFile)
   {
      // the value is not used
      getOptions();
	  if (outputFile.length()>0);
   }
   
   public void setOutputDirectory(String outputDirectory)
   {
      getOptions().outputDirectory=outputDirectory.trim();
   }
   
   public void addConfiguredListPatternSet(PatternSet patterns) 
   {
      // Each nested pattern set replaces the previous one, so only the last is kept.
      getOptions().patterns = new PatternSetFilter(patterns);
   }
   
   @Override
   public void setVerboseLevel(int verboseLevel)
   {
      // Clamps to 0 through 9: -3 becomes 0 and 12 becomes 9.
      if (verboseLevel < 0)
      {
         verboseLevel = 0;
      }
      else
      if (verboseLevel > 9)
      {
         verboseLevel = 9;
      }
      getOptions().verboseLevel = verboseLevel;
   }
   
   public void setListExtension(String listExtension) 
   {
      getOptions().listExtension = listExtension;
   }
   
   
}
