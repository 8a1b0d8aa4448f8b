package com.vellelia.yigo.mid.init;

/**
 * A solution's steps around the initializer's start and stop, and its handling of their failures.
 */
public interface IInitProcess {

	public void doPreInit(boolean isHotDeploy) throws Throwable;

	public void doPostInit(boolean isHotDeploy) throws Throwable;

	/**
	 * Declared without throws, so neither error handler can pass on a checked exception.
	 */
	public void initErrProcess(Throwable ex);

	public void doPreDestroy() throws Throwable;

	public void doPostDestroy() throws Throwable;

	public void destroyErrProcess(Throwable ex);
}
