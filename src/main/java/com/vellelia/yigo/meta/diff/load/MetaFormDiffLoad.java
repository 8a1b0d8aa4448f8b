/*
 * Loads a form file as a diff: parsing follows MetaFormLoad, but the root object is a MetaDiff and
 * the element actions come from the DiffActionManager singleton.
 */
package com.vellelia.yigo.meta.diff.load;

import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;

import org.w3c.dom.Element;

public class MetaFormDiffLoad extends MetaFormLoad {

	public MetaFormDiffLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element element) {
		// The element is ignored, and every call yields a fresh, empty MetaDiff.
		MetaDiff metaDiff = new MetaDiff();
		return metaDiff;
	}

	@Override
	protected IMetaActionMap getActionMap() {
		// The map is keyed by MetaFormLoad.class and replaces the superclass's own action map.
		return DiffActionManager.getInstance().getMetaActionInstance(MetaFormLoad.class);
	}
}
