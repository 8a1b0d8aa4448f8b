package com.vellelia.yigo.taskflow.executor.proxy;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Entry for callers: runs a new instance of the task flow of the given key on the caller's context.
 */
public interface IExecutorProxy {

	/**
	 * Each call runs a new flow instance.
	 */
	public Object exec(DefaultContext context, String taskFlowKey) throws Throwable;
}
