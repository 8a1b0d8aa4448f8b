/*
 * Supplies a table pairing the keys AppDefinition, App, RefProject and RefFile with one action
 * object each, reached through a lazily created shared instance; it offers no host-action table.
 */
package com.vellelia.yes.meta.persist.dom.app;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaAppDefinitonActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		 return new Object[][] {
			{"AppDefinition", new MetaAppDefinitonAction()},
		    {"App",new MetaAppAction()},
		    {"RefProject",new MetaRefProjectAction()},
		    {"RefFile",new MetaRefFileAction()},
		 };
	}
	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}
	private static MetaAppDefinitonActionMap instance = null;

	/**
	 * Builds the map on the first call and returns that same object on every later call.
	 */
	public static MetaAppDefinitonActionMap getInstance() {
		if(instance==null){
			instance = new MetaAppDefinitonActionMap();
		}
		return instance;
	}
}
