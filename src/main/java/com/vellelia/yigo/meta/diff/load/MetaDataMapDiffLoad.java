/*
 * Loads a data map file as a diff: parsing follows MetaMapLoad, but the root becomes a MetaDiff
 * and element actions come from the DiffActionManager.
 */
package com.vellelia.yigo.meta.diff.load;

import com.vellelia.yes.meta.persist.dom.datamap.MetaMapLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;

import org.w3c.dom.Element;

public class MetaDataMapDiffLoad extends MetaMapLoad {

	public MetaDataMapDiffLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element element) {
		// The element is ignored, so every root is a fresh, empty MetaDiff.
		MetaDiff metaDiff = new MetaDiff();
		return metaDiff;
	}

	@Override
	protected IMetaActionMap getActionMap() {
		// Keyed by the base loader class; this replaces the superclass's action map.
		return DiffActionManager.getInstance().getMetaActionInstance(MetaMapLoad.class);
	}
}
