/*
 * Makes the executor proxies that ExecutorProxyFactory.create hands to its callers.
 */
package com.vellelia.yigo.taskflow.executor.proxy;

public interface IExecutorProxyFactory {

	public IExecutorProxy create();
}
