package com.vellelia.yigo.meta.factory;

/**
 * A factory hook that does nothing at each step: subclasses override the steps they act on.
 */
public abstract class AbstractMetaFactoryHook implements IMetaFactoryHook {

	/**
	 * Every step is a no-op that throws nothing; a subclass overrides only the steps it acts on.
	 */
	@Override
	public void preLoadSolution(IMetaFactory metaFactory, String profileKey, boolean isPrimary) throws Throwable {
	}

	@Override
	public void postLoadSolution(IMetaFactory metaFactory, String solutionKey, boolean isPrimary) throws Throwable {
	}

	@Override
	public void preLoadPrimarySetting(IMetaFactory metaFactory) throws Throwable {
	}

	@Override
	public void postLoadPrimarySetting(IMetaFactory metaFactory) throws Throwable {
	}

	@Override
	public void postLoadAllSolution(IMetaFactory metaFactory) throws Throwable {
	}
}
