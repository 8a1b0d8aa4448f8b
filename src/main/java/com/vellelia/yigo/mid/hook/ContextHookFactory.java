package com.vellelia.yigo.mid.hook;

/**
 * Holds the process-wide context hook provider; start listeners register their hooks on it.
 */
public class ContextHookFactory {

	private static final ContextHookFactory instance = new ContextHookFactory();

	/**
	 * One provider serves the whole process. Hooks added to it stay for its life, since it has no
	 * way to remove them.
	 */
	private ContextHookProvider hookProvider = new ContextHookProvider();

	public static ContextHookFactory getInstance() {
		return instance;
	}

	public ContextHookProvider getHookProvider() {
		return this.hookProvider;
	}
}
