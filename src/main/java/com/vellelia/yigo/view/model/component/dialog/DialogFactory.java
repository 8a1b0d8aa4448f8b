package com.vellelia.yigo.view.model.component.dialog;

/**
 * Holds the factory of the client in use: the client (desktop or web) sets it at start, before
 * anything asks for it; until then getInstance() gives null.
 */
public class DialogFactory {

	/**
	 * One per JVM: a second setInstance replaces the first, and the field is not synchronized, so
	 * set it before other threads read it.
	 */
	private static IDialogFactory INSTANCE = null;

	public static void setInstance(IDialogFactory instance) {
		INSTANCE = instance;
	}

	public static IDialogFactory getInstance() {
		return INSTANCE;
	}
}
