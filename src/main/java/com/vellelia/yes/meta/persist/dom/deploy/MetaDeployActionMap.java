/*
 * Maps three deploy keys to the DOM actions that handle them, through one lazily created shared
 * instance that MetaDeployLoad passes to its base loader.
 */
package com.vellelia.yes.meta.persist.dom.deploy;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaDeployActionMap extends MetaActionMap {

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	@Override
	protected Object[][] getActionLookupTable() {
		// Builds fresh action objects on every call.
		return new Object[][] { 
				{ "Deploy", new MetaDeployAction() }, 
				{ "Projects", new MetaDeployProjectsAction() }, 
				{ "Project", new MetaDeployProjectAction() } 
		};
	}

	private static MetaDeployActionMap instance = null;

	public static MetaDeployActionMap getInstance() {
		if (instance == null) {
			instance = new MetaDeployActionMap();
		}
		return instance;
	}

}
