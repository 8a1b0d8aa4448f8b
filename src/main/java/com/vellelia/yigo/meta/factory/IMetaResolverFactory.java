package com.vellelia.yigo.meta.factory;

import com.vellelia.yigo.meta.base.IMetaResolver;

import java.util.Map;

/**
 * Makes the resolvers of one solution: one for the solution folder and one for each sub path
 * (a project, the i18n folder, ...).
 */
public interface IMetaResolverFactory {

	/** Sets the factory up from its parameters (SOLUTIONPATH, ...) when made by class name. */
	public void initParas(Map<String, Object> paras) throws Exception;

	/** A resolver rooted at the solution path followed by path ("" for the solution itself). */
	public IMetaResolver newMetaResolver(String path);

	/** A resolver rooted at a folder given by its own path, outside the solution. */
	public IMetaResolver newFileMetaResolver(String path);

	/**
	 * The root that newMetaResolver appends its path to.
	 */
	public String getSolutionPath();

	/**
	 * Returned as a String, unlike the char that IMetaResolver.getSeparator gives.
	 */
	public String getSeparator();

	public String getSolutionVersion() throws Throwable;
}
