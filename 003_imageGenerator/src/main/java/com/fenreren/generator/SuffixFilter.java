package com.fenreren.generator;

import imageGenerator.imageGeneratorPathFilter;

/**
 * Resource filter selecting the resources whose path ends with a given suffix
 */
final class SuffixFilter implements imageGeneratorPathFilter
{
   /**
    * String ending the list name for the searched resource
    */
   private String suffix;
   
   SuffixFilter(AbstractResourcesGenerator owner, String suffix)
   {
      this.suffix = suffix;
   }
   
   @Override
   public final boolean accept(String resourcePath)
   {
      return resourcePath.endsWith(this.suffix);
   }
}
