package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;

import org.w3c.dom.Element;

/**
 * Reads a data object file; a file whose root has an Extend attribute is read with the extend
 * table (MetaDataObjectExtendActionMap).
 */
public class MetaDataObjectLoad extends AbstractLoad {

	public MetaDataObjectLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element element) {
		return new MetaDataObject();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaDataObjectActionMap.getInstance();
	}

	@Override
	protected IMetaActionMap getExtendActionMap() {
		return MetaDataObjectExtendActionMap.getInstance();
	}
}
