package com.vellelia.yigo.taskflow.executor.proxy;

/**
 * Entry to the executor proxy factory in use; the task flow module plugin sets it at start-up
 * (setInstance) and create hands out its proxies.
 */
public class ExecutorProxyFactory implements IExecutorProxyFactory {

	private static final ExecutorProxyFactory instance = new ExecutorProxyFactory();

	private static IExecutorProxyFactory factory = null;

	private ExecutorProxyFactory() {
	}

	public static ExecutorProxyFactory getInstance() {
		return instance;
	}

	public static void setInstance(IExecutorProxyFactory factory) {
		ExecutorProxyFactory.factory = factory;
	}

	@Override
	public IExecutorProxy create() {
		// Throws NullPointerException until setInstance is called; getInstance always returns this
		// wrapper, so a later setInstance reaches existing holders too.
		return factory.create();
	}
}
