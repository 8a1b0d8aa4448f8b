/*
 * Sets up loading of a common-definition document: the root meta object is always a new
 * MetaCommonDef, and elements are dispatched through the shared MetaCommonDefActionMap.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;

import org.w3c.dom.Element;

public class MetaCommonDefLoad extends AbstractLoad {

	/**
	 * runType is passed unchanged to the base loader.
	 */
	public MetaCommonDefLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element rootElm) {
		return new MetaCommonDef();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaCommonDefActionMap.getInstance();
	}
}
