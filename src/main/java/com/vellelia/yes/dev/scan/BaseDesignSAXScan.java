package com.vellelia.yes.dev.scan;

import com.vellelia.yigo.meta.base.IMetaResolver;

/**
 * Common state for design-time scanners: the resolver that opens files and the resource path to
 * read.
 */
public abstract class BaseDesignSAXScan 
{
	protected IMetaResolver resolver = null;
	protected String resource = null;
	public BaseDesignSAXScan(IMetaResolver resolver, String resource)
	{
		this.resolver = resolver;
		this.resource = resource;
	}

	/**
	 * Reads the resource and fills the design cache from it.
	 */
	public abstract void scan() throws Throwable;
}
