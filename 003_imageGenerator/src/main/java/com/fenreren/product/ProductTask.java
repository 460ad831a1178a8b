package com.fenreren.product;

import imageGenerator.ErrorContainer;
import imageGenerator.ErrorMessage;
import imageGenerator.Reporter;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant extension for a product.
 * 
 * @see Product
 */
public abstract class ProductTask extends Task
{
	/**
	 * Product contained in this ProductTask.
	 */
	protected Product product;
	
	/**
	 * Container for error message.
	 */
	private ErrorContainer errorContainer;
	
	/**
	 * Default constructor.
	 */
	public ProductTask()
	{
		this.product = newProduct();
	}
	
	/**
	 * Get the contained product options.
	 * 
	 * @return the product options.
	 */
	public ProductOptions getOptions()
	{
		return product.getOptions();
	}
	
	public void setVerboseLevel(int level)
	{
		if(level<0)
		{
			level = 0;
		}
		else if(level>9)
		{
			level = 9;
		}
		
		getOptions().verboseLevel = level;
	}
	
	public void setSanityCheck(boolean enabled)
	{
		getOptions().sanityEnabled = enabled;
	}
	
	/**
	 * Starts the task.
	 */
	public void execute()
	{
		Reporter reporter = product.getReporter();

		try
		{
			product.generate();
		}
		catch(Throwable t)
		{
			if(getOptions().sanityEnabled)
			{
				t.printStackTrace();
			}
			reporter.report(null, null, new ErrorMessage().setCode(-1));
		}
		outputError();
	}
	
	/**
	 * Outputs the reported errors, either through the configured {@link ErrorContainer}
	 * or by failing the build when errors were reported.
	 */
	public void outputError()
	{
		Reporter reporter = product.getReporter();
		if(errorContainer == null)
		{
			boolean error = reporter.hasErrors();
			reporter.finish();
			if(error)
			{
				throw new BuildException("Terminated with errors");
			}
		}
		else
		{
			errorContainer.report(reporter);
		}
	}
	
	/**
	 * Creates a new product.
	 * 
	 * @return a new product.
	 */
	protected abstract Product newProduct();
	
	/**
	 * Ant extension point used to configure the ProductTask with an Error handler
	 * 
	 * @param container Container
	 */
	public void addConfiguredErrorTaskContainer(ErrorContainer container)
	{
		this.errorContainer = container;
	}

	/** 
	 * Returns the contained product
	 * @return The contained product
	 */
	public Product getProduct() {
		return product;
	}
}
