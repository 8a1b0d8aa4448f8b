package com.vellelia.yes.mid.parser;

import com.vellelia.yes.parser.DefaultFunImplMap;

/**
 * Function map of the server's formulas: the built-in functions and those of the function
 * providers registered at start-up, shared through a single lazily created instance.
 */
public class MidFunctionImplMap extends DefaultFunImplMap {

	private static MidFunctionImplMap INSTANCE = null;

	/**
	 * Lazy creation without synchronization, the same as the view side's function maps.
	 */
	public static final MidFunctionImplMap getMidInstance() {
		// Built on the first call, and later calls return the stored instance.
		if (INSTANCE == null) {
			INSTANCE = new MidFunctionImplMap();
		}
		return INSTANCE;
	}
}
