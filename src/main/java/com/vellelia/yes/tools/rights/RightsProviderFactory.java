/*
 * Static holder for the IRightsProviderFactory.
 */
package com.vellelia.yes.tools.rights;

public class RightsProviderFactory {

	private static IRightsProviderFactory INSTANCE = null;

	public static void setInstance(IRightsProviderFactory rightProviderFactory) {
		// Unlike the cache holder, this always replaces the stored factory, even with null.
		INSTANCE = rightProviderFactory;
	}

	public static IRightsProviderFactory getInstance() {
		return INSTANCE;
	}
}
