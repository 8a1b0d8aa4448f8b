/*
 * Maps the tags ParameterID and Parameter to the actions that handle them. One shared map is
 * created on the first getInstance call and reused by both the parameter loader and the parameter
 * saver.
 */
package com.vellelia.yes.meta.persist.dom.parameter;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaParameterActionMap extends MetaActionMap {
	  
	@Override
	protected Object[][] getActionLookupTable(){
		return new Object[][]{
				{"ParameterID", new MetaParameterIDAction()},
				{"Parameter", new MetaParameterAction()},
		};
	}
	
	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}
	
	private static MetaParameterActionMap instance = null;
	
	/**
	 * The instance is built only when first requested and is returned unchanged on every later
	 * call.
	 */
	public static MetaParameterActionMap getInstance() {
		if(instance == null) {
			instance = new MetaParameterActionMap();
		}
		return instance;
	}
}
