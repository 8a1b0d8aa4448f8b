/*
 * Lazily creates one shared function map for app expressions, which AppParser's constructor hands
 * to its Parser.
 */
package com.vellelia.yes.view.parser;

import com.vellelia.yes.parser.DefaultFunImplMap;

public class AppFunctionImplMap extends DefaultFunImplMap {
	
	private static AppFunctionImplMap INSTANCE = null;
	
	public static final AppFunctionImplMap getAppInstance() {
		if (INSTANCE == null) {
			INSTANCE = new AppFunctionImplMap();
		}
		return INSTANCE;
	}
}
