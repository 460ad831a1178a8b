package com.fenreren.generator;

import imageGenerator.PathFilter;

import java.util.regex.Pattern;

/**
 * File selector with include/exclude pattern matching support
 */
public class GlobFilter implements PathFilter
{
   /**
    * List of include patterns
    */
   protected Pattern[] includePatterns;
   /**
    * List of exclude patterns
    */
   protected Pattern[] excludePatterns;
   
   /**
    * Compile an array of patterns from an array of 'glob patterns' (aka simple wildcard patterns)
    * 
    * <br>
    * glob patterns supported are '?' and '*'.<br>
    * 
    * '**' matches everything including the file separator '/'<br>
    * '*' matches everything except the file separator '/'<br>
    * '?' matches any 1 character<br>
    * 
    * <br>
    * @param globs  a list of glob patterns
    * @return       a new list of java patterns based on the glob patterns entry
    */
   protected static Pattern[] compilePatterns(String[] globs)
   {
      // A null glob array yields an empty pattern array, not null.
      Pattern[] compiled = null;
      
      if (globs != null)
      {
         compiled = new Pattern[globs.length];
         // Each result index matches its input index, so the reverse loop keeps the input order.
         for(int i = globs.length - 1 ; i >= 0 ; i--)
         {
            String glob = globs[i];
            StringBuilder  sb   = new StringBuilder();
            char[] chars = glob.toCharArray();
            for(int j = 0 ; j < chars.length ; j++)
            {
               char c = chars[j];
               if (c == '?')
               {
                  sb.append('.');
               }
               else
               if (c == '*')
               {
                  int n = j + 1;
                  // Only the first '*' of a pair is looked at, so "**" compiles to ".*[^/]*",
                  // which still matches across '/'.
                  if ((n < chars.length) && (chars[n] == '*'))
                  {
                     sb.append(".*");
                  }
                  else
                  {
                     sb.append("[^/]*");
                  }
               }
               else
               {
                  // Every other character is quoted, so regex metacharacters such as '.' in
                  // "*.png" match literally.
                  sb.append(Pattern.quote(String.valueOf(c)));
               }
            }
            String regex = sb.toString();
            compiled[i] = Pattern.compile(regex);
         }
      }
      else
      {
         compiled = new Pattern[0];
      }
      return compiled;
   }
   
   @Override
   public final boolean isAccepted(String path)
   {
      // Exclusion wins over inclusion. Patterns must match the whole path because matches() is
      // used.
      if (this.excludePatterns != null)
      {
         for(Pattern p: this.excludePatterns)
         {
            if (p.matcher(path).matches())
            {
               return false;
            }
         }
      }
      
      if (this.includePatterns != null)
      {
         for(Pattern p: this.includePatterns)
         {
            if (p.matcher(path).matches())
            {
               return true;
            }
         }
      }
      // A path that matches no include pattern is rejected, so a filter with no include patterns
      // accepts nothing.
      return false;
   }
}
