/*
 * Supplies a new service right checker for each request made to it.
 */
package com.vellelia.yigo.mid.service;

public abstract interface IServiceRightCheckerFactory {
	public abstract IServiceRightChecker newChecker() throws Throwable;
}
