package com.fenreren.generator;

import imageGenerator.PathFilter;
import imageGenerator.imageGeneratorPathFilter;

/**
 * Adapts a PathFilter to a ResourceFilter
 */
final class FilterAdapter implements imageGeneratorPathFilter
{
   /**
    * Store the wrapped filter 
    */
   private PathFilter filter;
   
   FilterAdapter(AbstractResourcesGenerator owner, PathFilter filter)
   {
      this.filter = filter;
   }
   
   /**
    * The only method expected by resource filter is to accept or not the given path 
    */
   @Override
   public final boolean accept(String path)
   {
      return this.filter.isAccepted(path);
   }
}
