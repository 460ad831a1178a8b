package com.fenreren.product;

import imageGenerator.ErrorMessage;
import imageGenerator.OptionException;
import imageGenerator.Reporter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Product implementation.
 * 
 * One instance of this class manages the whole product.
 * 
 * Template method implemented is:
 * <ol>
 * <li>{@link #generate()}</li>
 * </ol>
 */
public abstract class Product
{
        /**
         * Product's options as parsed from the command line.
         */
        protected ProductOptions options;
        
        /**
         * Output that reports errors, warnings messages and information to any end-user.
         */
        protected Reporter reporter;

	/**
	 * Create a new Product.
	 */
        public Product()
	{
		// These overridable factories run before subclass fields are initialized, so
		// implementations must not depend on subclass state.
		this.options = createOptions();
                this.reporter = createReporter();
                new ProductLogger(1);
	}
	
	/**
	 * Product launcher.
	 * 
	 * <p>
	 * Calls {@link System#exit(int)} with the product return status code.
	 * 
	 * @param argv the arguments given on the command line.
	 */
	public final void run(String[] argv)
	{
		boolean error = false;
		
		// First, decide if we catch exceptions or not
		boolean specialMode = false;
		// Scans from the last argument. Either flag anywhere in argv disables the catch below, so
		// any Throwable propagates to the caller.
		for(int i = argv.length; --i>=0; )
		{
		    String arg = argv[i];
		    if (arg.equals("-sanityCheck") || arg.equals("-istSpecialMode")) //$NON-NLS-1$
                    {
                        specialMode = true;
                        break;
                    }
		}
		
		if (specialMode)
		{
	        error = runWithArguments(argv);
		}
		else
		{
		    try
		    {
		        error = runWithArguments(argv);
		    }
		    catch (Throwable t) 
		    {
		        // Without the flags, any Throwable prints the message for code -1 and exits with
		        // status -1.
		        System.out.println(new ErrorMessage().setCode(-1).getMessage());
		        System.exit(-1);
		    }
		}

		// Exits with status 1 on reported errors. On success the method returns normally instead
		// of exiting.
		if (error) {
                    System.exit(1);
                }
	}

        /**
         * Returns the options to be consumed by this product.
         * 
         * @return consumable options.
         */
        protected abstract ProductOptions createOptions();
        
        /**
         * Returns the reporter to be used by this product.
         * 
         * @return this product reporter.
         */
        protected Reporter createReporter()
        {
                return new Reporter();
        }

        /**
         * Generates the product's output given the input parameters.
         */
        public abstract void generate();
        
        /**
         * Returns true when the run failed. A false result from parse prints the banner and usage
         * and counts as a failure.
         */
        private boolean runWithArguments(String[] argv)
        {
                try
                {
                        if (!this.options.parse(argv))
                        {
                                printBanner();
                                return true;
                        }
                }
                catch (OptionException e)
                {
                        // An option error is only reported here. finish() below then stops the run
                        // before generate().
                        this.reporter.report(null, null, e);
                }
                if (this.reporter != null && this.reporter.finish())
                {
                        printBanner();
                        return true;
                }
                
                generate();
                
                boolean hasErrors = false;
                if(this.reporter != null)
                {
                	hasErrors = this.reporter.finish();
                }
                return hasErrors;
        }
        
        private void printBanner()
        {
                System.out.print(describe());
                System.out.println(" - " + ("(c) Example Vendor - " + 2004 + "-" + 2014));
                this.options.printUsage(System.out);
        }

        private String describe()
        {
                // The description is built once per instance and then reused.
                String cached = this.cachedName;
                if (cached != null)
                        return cached;

                String productName = null;
                String version = null;

                // The relative name is resolved against the package of the runtime class, which is
                // the subclass here. A missing or unreadable file falls back to the "Unknown"
                // defaults.
                InputStream is = getClass().getResourceAsStream(PRODUCT_PROPERTIES_FILENAME);
                if (is != null)
                {
                        Properties descriptor = new Properties();
                        try (InputStream in = is)
                        {
                                descriptor.load(in);
                        }
                        catch (IOException e)
                        {
                                // do nothing
                        }

                        productName = (String) descriptor.get(PRODUCT_NAME_PROPERTY);
                        version = (String) descriptor.get(PRODUCT_VERSION_PROPERTY);
                }

                if (productName == null)
                        productName = "Unknown product";
                if (version == null)
                        version = "Unknown version";

                this.cachedName = productName + " - " + version;
                return this.cachedName;
        }

        private static final String PRODUCT_VERSION_PROPERTY = "product.version";
        private static final String PRODUCT_NAME_PROPERTY = "product.printable.name";
        private static final String PRODUCT_PROPERTIES_FILENAME = "product.properties";
        private String cachedName;
        
        /**
         * Asks the product if logging at this level is enabled (to prevent method computation).
         * @param level logging level
         * @param mute mute flag
         * @return true if this kind of logging is requested
         */
        public final boolean isLevelEnabled(int level, boolean mute) {
                // A lower level means a more important message. For example, logInfo(8, ...)
                // prints only when verboseLevel is 8 or more.
                return !mute && level <= this.options.verboseLevel;
        }
        
        /**
         * Logs an information
         * @param level information level (more the level is low, more the information is important)
         * @param message information message
         */
        public final void logInfo(int level, String message) {
                if (isLevelEnabled(level, false)) {
                        System.out.println("INFO: " + message); //$NON-NLS-1$
                }
        }

        /**
         * Return the product's reporter
         * @return the product's reporter
         */
        public final Reporter getReporter() {
                return this.reporter;
        }

        /**
         * Return the product's options
         * @return the product's options
         */
        public ProductOptions getOptions() {
                return this.options;
        }

}
