/*
 * Supplies AbstractLoad with a new MetaEnhance as the root object and the shared enhance action
 * map; the run type from the constructor passes unchanged to the base class.
 */
package com.vellelia.yes.meta.persist.dom.enhance;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.enhance.MetaEnhance;

import org.w3c.dom.Element;

public class MetaEnhanceLoad extends AbstractLoad {

	public MetaEnhanceLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		return new MetaEnhance();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaEnhanceActionMap.getInstance();
	}
}
