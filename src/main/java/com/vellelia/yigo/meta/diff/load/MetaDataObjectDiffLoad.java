/*
 * Loads a data object file as a diff: parsing follows MetaDataObjectLoad, but the root object is a
 * MetaDiff and the element actions come from the DiffActionManager singleton.
 */
package com.vellelia.yigo.meta.diff.load;

import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;

import org.w3c.dom.Element;

public class MetaDataObjectDiffLoad extends MetaDataObjectLoad {

	public MetaDataObjectDiffLoad(int runType) {
		super(runType);
	}

	/**
	 * Declared public here, so callers outside the loader hierarchy can also create the root; the
	 * element is not read.
	 */
	@Override
	public AbstractMetaObject newRootMetaObject(Element element) {
		MetaDiff metaDiff = new MetaDiff();
		return metaDiff;
	}

	@Override
	protected IMetaActionMap getActionMap() {
		// The map is keyed by MetaDataObjectLoad.class and replaces the superclass's own map.
		return DiffActionManager.getInstance().getMetaActionInstance(MetaDataObjectLoad.class);
	}
}
