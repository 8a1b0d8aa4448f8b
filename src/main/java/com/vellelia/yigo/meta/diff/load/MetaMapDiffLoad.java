/*
 * Loads a map file as a diff: parsing follows MetaMapLoad, but the root object is a MetaDiff and
 * the element actions come from the DiffActionManager singleton.
 */
package com.vellelia.yigo.meta.diff.load;

import com.vellelia.yes.meta.persist.dom.datamap.MetaMapLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;

import org.w3c.dom.Element;

public class MetaMapDiffLoad extends MetaMapLoad {

	public MetaMapDiffLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element element) {
		// The element is not read; each call returns a new, empty MetaDiff.
		MetaDiff metaDiff = new MetaDiff();
		return metaDiff;
	}

	@Override
	protected IMetaActionMap getActionMap() {
		// Keyed by MetaMapLoad.class; this replaces the superclass's own action map.
		return DiffActionManager.getInstance().getMetaActionInstance(MetaMapLoad.class);
	}
}
