package com.fenreren.generator;

import org.apache.tools.ant.types.PatternSet;

/**
 * Glob filter built from the includes and excludes of an Ant pattern set.
 */
public class PatternSetFilter extends GlobFilter
{
   public PatternSetFilter(PatternSet patterns)
   {
      this.includePatterns = compilePatterns(patterns.getIncludePatterns(patterns.getProject()));
      this.excludePatterns = compilePatterns(patterns.getExcludePatterns(patterns.getProject()));
   }
}
