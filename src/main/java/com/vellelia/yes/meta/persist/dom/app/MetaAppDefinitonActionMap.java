/*
 * Binds the tags of an app definition document to their actions, for both loading and saving. The
 * map is kept as one shared instance.
 */
package com.vellelia.yes.meta.persist.dom.app;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaAppDefinitonActionMap extends MetaActionMap {
	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] { 
				{ "AppDefinition", new MetaAppDefinitonAction() }, 
				{ "App", new MetaAppAction() }, 
				{ "RefProject", new MetaRefProjectAction() }, 
				{ "RefFile", new MetaRefFileAction() }
				};
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	private static MetaAppDefinitonActionMap instance = null;

	/**
	 * Builds the map on the first call and returns that same object on every later call, so the
	 * loader and saver look up tags in one table.
	 */
	public static MetaAppDefinitonActionMap getInstance() {
		if (instance == null) {
			instance = new MetaAppDefinitonActionMap();
		}

		return instance;
	}
}
