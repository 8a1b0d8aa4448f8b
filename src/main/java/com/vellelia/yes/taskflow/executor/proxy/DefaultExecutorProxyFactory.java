/*
 * Supplies the proxy used to start or resume task flows; each call returns a new
 * FlowExecutorProxy.
 */
package com.vellelia.yes.taskflow.executor.proxy;

import com.vellelia.yigo.taskflow.executor.proxy.IExecutorProxy;
import com.vellelia.yigo.taskflow.executor.proxy.IExecutorProxyFactory;

public class DefaultExecutorProxyFactory implements IExecutorProxyFactory
{
	@Override
	public IExecutorProxy create()
	{
		return new FlowExecutorProxy();
	}
}
