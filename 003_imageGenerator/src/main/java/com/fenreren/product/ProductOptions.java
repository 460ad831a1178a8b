/*
 * Holds options shared by products, a verbosity level and a sanity-check flag, and fills them from
 * command-line arguments. parse walks the arguments from left to right and sets the built-in
 * options it recognises. It offers every other argument, with the one after it, to
 * handleOptionValue, which subclasses override to add options and to report whether that value was
 * consumed. A help flag stops parsing and makes parse return false.
 */
package com.fenreren.product;

import java.io.PrintStream;

/**
 * Options managed by a product.
 * 
 * @see Product
 */
public abstract class ProductOptions
{
        /**
         * Tells if the sanity checks are enabled.
         */
        public boolean sanityEnabled;
        
        /**
         * Level of the log generated (0 means no log).
         */
        public int verboseLevel;
        
        /**
         * Parses the arguments of this options set.
         * 
         * @param argv
         *            arguments to be parsed.
         * @return <code>false</code> if an help option was requested;
         *         <code>true</code> otherwise.
         */
        public final boolean parse(String[] argv)
        {
                // i always indexes the next unread argument: it advances once per argument, and
                // once more when a subclass consumes a value.
                int i = 0;
                int n = argv.length;
                while (i < n)
                {
                        String argument = argv[i++];
                        // Help is checked before anything else, so arguments after -h or -help are
                        // never parsed, while options set before it keep their values.
                        if (isHelpOption(argument))
                        {
                                return false;
                        }
                        boolean parsed = false;
                        // The level equals the number of e's after "verbos", from 1 up to 9; a
                        // later verbose flag overwrites an earlier one.
                        if (argument.equals("-verbose"))
                        {
                                this.verboseLevel = 1;
                                parsed = true;
                        }
                        else if (argument.equals("-verbosee"))
                        {
                                this.verboseLevel = 2;
                                parsed = true;
                        }
                        else if (argument.equals("-verboseee"))
                        {
                                this.verboseLevel = 3;
                                parsed = true;
                        }
                        else if (argument.equals("-verboseeee"))
                        {
                                this.verboseLevel = 4;
                                parsed = true;
                        }
                        else if (argument.equals("-verboseeeee"))
                        {
                                this.verboseLevel = 5;
                                parsed = true;
                        }
                        else if (argument.equals("-verboseeeeee"))
                        {
                                this.verboseLevel = 6;
                                parsed = true;
                        }
                        else if (argument.equals("-verboseeeeeee"))
                        {
                                this.verboseLevel = 7;
                                parsed = true;
                        }
                        else if (argument.equals("-verboseeeeeeee"))
                        {
                                this.verboseLevel = 8;
                                parsed = true;
                        }
                        else if (argument.equals("-verboseeeeeeeee"))
                        {
                                this.verboseLevel = 9;
                                parsed = true;
                        }
                        else if (argument.equals("-sanityCheck"))
                        {
                                this.sanityEnabled = true;
                                parsed = true;
                        }
                        else if (isHelpOption(argument))
                        {
                                printUsage(System.out);
                                parsed = true;
                        }

                        // An unrecognised argument that is not the last one goes to the hook with
                        // its successor. For {"-verboseee", "-out", "x.png"} the level becomes 3,
                        // then "-out" and "x.png" are offered, and a true result moves i from 2 to
                        // 3 so "x.png" is not read as an option. An unrecognised last argument is
                        // ignored.
                        if (!parsed && i < n)
                        {
                                if (handleOptionValue(argument, argv[i]))
                                {
                                        i++;
                                }
                        }
                }
                return true;
        }

        /**
         * Matches only the exact strings -h and -help.
         */
        private static boolean isHelpOption(String argument)
        {
                return argument.equals("-h") || argument.equals("-help");
        }

        /**
         * Handles additional options. This is needed to be overridden by subclasses to add options.
         * 
         * @return <code>true</code> if the next argument has been consumed.
         */
        public boolean handleOptionValue(String argument, String next)
        {
                // By default no value is consumed, so unknown arguments are silently skipped.
                return false;
        }
        
        /**
         * Prints out usages of this option set.
         */
        public void printUsage(PrintStream out)
        {
                // Subclasses that add options can override this to describe them.
                out.print("-verbose[e....e]\n" +
                                "\textra messages are printed out to the console (add extra e to get more messages)\n");
                
        }
}
