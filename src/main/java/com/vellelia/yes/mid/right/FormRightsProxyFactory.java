/*
 * Holds one process-wide IFormRightsProxyFactory; getInstance returns null until setInstance is
 * called, and a later setInstance replaces it.
 */
package com.vellelia.yes.mid.right;

import com.vellelia.yes.mid.rights.IFormRightsProxyFactory;

public class FormRightsProxyFactory {
	private static IFormRightsProxyFactory INSTANCE = null;

	private FormRightsProxyFactory() {
	}

	public static void setInstance(IFormRightsProxyFactory instance) {
		INSTANCE = instance;
	}

	public static IFormRightsProxyFactory getInstance() {
		return INSTANCE;
	}
}
