package com.fenreren.generator;

/**
 * Interface for objects with a path
 *
 */
public interface ResourcePath
{
   /**
    * Get resource path (returned string is not normalized: path separator
    * is the one used when the resource was found)
    * 
    * @return resource path
    */
   public String getPath();
}
