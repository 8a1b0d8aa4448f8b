package com.vellelia.yigo.view.model;

/**
 * Holds the factory of the client in use: the client (desktop or web) sets it at start, before
 * anything asks for it; until then getInstance() gives null.
 */
public class FormBuilderFactory {

	/**
	 * Neither volatile nor synchronized, so set it before other threads read it.
	 */
	private static IFormBuilderFactory INSTANCE = null;

	public static void setInstance(IFormBuilderFactory instance) {
		INSTANCE = instance;
	}

	public static IFormBuilderFactory getInstance() {
		return INSTANCE;
	}
}
