/*
 * Callbacks in pre/post pairs around each solution and around the primary setting, plus one after
 * all solutions, each declared to throw Throwable.
 */
package com.vellelia.yigo.meta.factory;

/**
 * Code told around the loading of a solution (registered with MetaFactoryHookProvider).
 */
public interface IMetaFactoryHook {

	/**
	 * Gets a profile key, where postLoadSolution gets a solution key.
	 */
	public void preLoadSolution(IMetaFactory metaFactory, String profileKey, boolean isPrimary) throws Throwable;

	public void postLoadSolution(IMetaFactory metaFactory, String solutionKey, boolean isPrimary) throws Throwable;

	public void preLoadPrimarySetting(IMetaFactory metaFactory) throws Throwable;

	public void postLoadPrimarySetting(IMetaFactory metaFactory) throws Throwable;

	public void postLoadAllSolution(IMetaFactory metaFactory) throws Throwable;
}
