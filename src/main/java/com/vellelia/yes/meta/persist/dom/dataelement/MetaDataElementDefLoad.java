package com.vellelia.yes.meta.persist.dom.dataelement;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.dataelement.MetaDataElementDef;

import org.w3c.dom.Element;

/**
 * Loader of a data element definition file: a MetaDataElementDef root read through
 * MetaDataElementDefActionMap.
 */
public class MetaDataElementDefLoad extends AbstractLoad {

	public MetaDataElementDefLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		return new MetaDataElementDef();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaDataElementDefActionMap.getInstance();
	}
}
