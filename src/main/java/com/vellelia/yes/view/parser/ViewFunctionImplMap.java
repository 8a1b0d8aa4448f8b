/*
 * Lazily creates one shared function map for view expressions, which each ViewParser's Parser is
 * built on.
 */
package com.vellelia.yes.view.parser;

import com.vellelia.yes.parser.DefaultFunImplMap;

public class ViewFunctionImplMap extends DefaultFunImplMap {
	
	private static ViewFunctionImplMap INSTANCE = null;
	
	public static final ViewFunctionImplMap getViewInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ViewFunctionImplMap();
		}
		return INSTANCE;
	}

}
