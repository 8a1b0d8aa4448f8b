/*
 * Callbacks that a context hook provider runs around a context's commit, close and rollback: each
 * pre step runs before the context's own step, and each post step runs after it.
 */
package com.vellelia.yigo.mid.hook;

import com.vellelia.yigo.mid.base.BaseContext;

/**
 * Work to run around a context's commit, close and rollback.
 */
public interface IContextHook {

	public void commitPreProcess(BaseContext context) throws Throwable;

	public void commitPostProcess(BaseContext context) throws Throwable;

	public void closePreProcess(BaseContext context) throws Throwable;

	public void closePostProcess(BaseContext context) throws Throwable;

	public void rollbackPreProcess(BaseContext context) throws Throwable;

	public void rollbackPostProcess(BaseContext context) throws Throwable;
}
