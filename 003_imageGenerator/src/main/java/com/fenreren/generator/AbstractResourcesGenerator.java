package com.fenreren.generator;

import com.fenreren.product.Product;
import com.fenreren.product.ProductOptions;

import imageGenerator.ErrorMessage;
import imageGenerator.GeneratorOptions;
import imageGenerator.PathFilter;
import imageGenerator.ResourceEntry;
import imageGenerator.imageGeneratorPathFilter;
import imageGenerator.ResourceListParser;
import imageGenerator.imageGeneratorSource;
import imageGenerator.imageGeneratorSupport;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * A resource generator product
 */
public abstract class AbstractResourcesGenerator extends Product
{
   /**
    * Sources for search the requested resources
    */
   private imageGeneratorSource[] filters;
   
   
   protected final void initialize()
   {
      // With no classpath option there are no sources, so pattern and suffix searches find
      // nothing, but an explicit list file still works.
      GeneratorOptions options = getGeneratorOptions();
      
      imageGeneratorSource[] filters = (options.classpath == null)?(new imageGeneratorSource[0]):(imageGeneratorSupport.createSources(options.classpath, options.pathSeparator));
      
      for(imageGeneratorSource filter : filters)
      {
         logInfo(9, "\t- " + filter);
      }
      
      this.filters = filters;
   }

   
   /**
    * Cast from the generic options into {@link GeneratorOptions}
    * <p>
    * This method is mainly useful to process the options fluently (i.e. just using getGeneratorOptions().option)
    * 
    * @return the cast options
    */
   public GeneratorOptions getGeneratorOptions()
   {
      return (GeneratorOptions) options;
   }
   
   /**
    * @return the list of the resources found into the classpath
    */
   protected final ResourceEntry[] collectResources()
   {
      GeneratorOptions    options = getGeneratorOptions();
      
      String list           = options.list;
      PathFilter filter         = options.patterns;
      String ext            = options.listExtension;
      
      // At least one of list, patterns or extension must be set; otherwise error code 1 is
      // reported and null is returned instead of an empty array.
      if (list == null && filter == null && ext == null)
      {
         ErrorMessage error = this.createErrorMessage(false);
         error.code = 1;
         this.reporter.report(error);
         
         return null;
      }
      
      ArrayList<ResourceEntry> resources = new ArrayList<ResourceEntry>();
      
      // Order of the result is list-file entries first, then pattern matches, then suffix matches.
      // Entries are never de-duplicated, so a file matched by both a pattern and the suffix
      // contributes its entries twice.
      if (list != null && list.length() != 0)
      {
         ResourceEntry[] byList = loadListFile(list);
         
         // A missing, unreadable or empty list file aborts the whole collection, unlike a bad file
         // found through the sources.
         if (byList == null)
         {
            return null;
         }
         
         addAllResources(resources, byList);
      }
      
      if (filter != null)
      {
         imageGeneratorPathFilter pathFilter = new FilterAdapter(this, filter);
         
         addFromFilters(pathFilter, resources);
      }
      
      if (ext != null && ext.length() != 0)
      {
         imageGeneratorPathFilter pathFilter = new SuffixFilter(this, ext);
         
         addFromFilters(pathFilter, resources);
      }
      
      ResourceEntry[] result = resources.toArray(new ResourceEntry[resources.size()]);
      
      return result;
   }
   
   /**
    * find resources from {@link #filters} using the given path filter
    * 
    * @param pathFilter  the filter used to find the wanted resources
    * @param resources   the list of found resources
    */
   private void addFromFilters(imageGeneratorPathFilter pathFilter, ArrayList<ResourceEntry> resources)
   {      
      for(imageGeneratorSource filter : this.filters)
      {
         String[] paths = filter.listAll(pathFilter);
         
         
         
         for(String path : paths)
         {
            byte[] content = filter.readBytes(path);
            
            // The resolved path is what labels this content in load messages and errors.
            String realPath = filter.resolvePath(path);
            
            ResourceEntry[] list = parseContent(realPath, content);
            
            // A file that fails to decode or parse is skipped, and the other files are still
            // processed.
            if (list == null)
            {
               continue;
            }
            
            addAllResources(resources, list);
         }
      }
   }

   /**
    * Merge resource lists
    * 
    * @param resources  the global list of resources
    * @param found      the new resources to merge into the list
    */
   private static void addAllResources(ArrayList<ResourceEntry> resources, ResourceEntry[] found)
   {
      for(ResourceEntry res : found)
      {
         resources.add(res);
      }
   }
   
   /**
    * Write a 'list' file with all given resources
    * 
    * @param resources   the list of resources to write
    * @param classname   the classname targeted by these resources
    */
   public final void writeListFile(ResourcePath[] resources, String classname)
   {
      // Nothing to write or no output directory means no file is created and nothing is reported.
      if (resources == null || resources.length == 0)
      {
         return;
      }
      
      String outputDirectory = ((GeneratorOptions)this.options).outputDirectory;
      
      if (outputDirectory == null)
      {
         return;
      }
      
      // For example, "out" and "Foo" give "out/Foo.resources.list" on a '/' platform.
      String filename = outputDirectory + File.separator + classname + ".resources.list";
      
      if (filename != null)
      {
         PrintWriter out = null;
         try
         {
            out = new PrintWriter(new BufferedWriter(new FileWriter(filename)));
            for(ResourcePath res : resources)
            {
               if (res != null)
               {
                  String path = res.getPath();
                  
                  // Written paths always use '/' and drop one leading slash, so "\img\a.png" is
                  // written as "img/a.png". Null entries are skipped.
                  path = path.replace('\\', '/');
                  
                  if (path.charAt(0) == '/')
                  {
                     path = path.substring(1);
                  }
                  
                  out.println(path);
               }
            }
            // PrintWriter does not throw on write failures, so the error flag has to be checked
            // before closing.
            if (out.checkError())
            {
               this.reporter.report(new ErrorMessage().writeError(filename));
            }
         }
         catch (Exception e)
         {
            this.reporter.report(new ErrorMessage().writeError(filename));
         }
         finally
         {
            if (out != null)
            {
               out.close();
            }
         }
      }
   }
   
   /**
    * load resource list from the filesystem
    * 
    * @param path  the list of resources
    * @return      the complete resource list
    */
   private ResourceEntry[] loadListFile(String path)
   {
      java.io.File file = new java.io.File(path);
      
      if (!file.exists() || !file.isFile() || !file.canRead())
      {
         this.reporter.report(createErrorMessage(false).notFound(path));
         
         return null;
      }
      
      FileReader in = null;
      
      try
      {
         // The buffer is sized from the byte length. Decoding can yield fewer chars, so the loop
         // stops at end of stream and the copy trims to the chars actually read.
         char[] buffer = new char[(int)file.length()];
         
         in = new FileReader(file);
         
         int length = 0, count;
         while (length < buffer.length && (count = in.read(buffer, length, buffer.length - length)) > 0)
         {
            length += count;
         }
         
         imageGeneratorSupport vfile = new imageGeneratorSupport(path, java.util.Arrays.copyOf(buffer, length));
         
         ResourceEntry[] list = parseResourceList(vfile);
         
         // A list file that parses to no entries is reported as a worker error with code 4.
         if (list == null || list.length == 0)
         {
            ErrorMessage error = createErrorMessage(true);
            error.code = 4;
            this.reporter.report(error);

            return null;
         }
         
         return list;
         
      }
      catch(java.io.FileNotFoundException e)
      {
         this.reporter.report(createErrorMessage(false).notFound(path));
      }
      catch(java.io.IOException e)
      {
         this.reporter.report(createErrorMessage(false).ioError(path));
      }
      finally
      {
         try {
        	 
        	 in.close();
         }
         catch(Exception e)
         {
            
         }
      }
      return null;
   }
   
   /**
    * Parse a .resources.list file for specified resources of an application
    * 
    * @param path     the resource list name to load
    * @param content  the content of the path to parse
    * @return array of the new found entries
    */
   private ResourceEntry[] parseContent(String path, byte[] content)
   {
      String data = null;
      
      try
      {
         // UTF-8 is required on every Java platform, so this branch should not occur in practice.
         data = new String(content, "UTF-8");
      }
      catch (java.io.UnsupportedEncodingException e)
      {
         this.reporter.report(createErrorMessage(false).ioError(path));
         
         return null;
      }
      
      char[] chars = data.toCharArray();
      
      imageGeneratorSupport vfile = new imageGeneratorSupport(path, chars);
      
      return parseResourceList(vfile);
   }

   /**
    * parse a .resources.list for specified resources of an application
    * 
    * @param vfile  a resource from a classpath Source which has to follow the ".resources.list" rules and conventions
    * @return the new entries found
    */
   private ResourceEntry[] parseResourceList(imageGeneratorSupport vfile)
   {
      this.reporter.reportLoad(vfile.chars, vfile.label);
      logInfo(1, "Loading " + vfile.label);
      
      ResourceListParser loader = new ResourceListParser(vfile);
      
      return loader.parse(getReporter(), this.filters);
   }
   
   /**
    * Create an error message to report
    * 
    * @param workerError  selects the kind of error to create
    * @return a new error message
    */
   abstract protected ErrorMessage createErrorMessage(boolean workerError);
   
   @Override
   public ProductOptions getOptions()
   {
      return getGeneratorOptions();
   }
}
