/*
 * Drives the loading of a para table document. The root object is always a new MetaParaTable
 * whatever the root element holds, and the element actions come from the shared para table map.
 */
package com.vellelia.yes.meta.persist.dom.paratable;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.commondef.MetaParaTable;

import org.w3c.dom.Element;

public class MetaParaTableLoad  extends AbstractLoad {

	public MetaParaTableLoad(int version) {
		super(version);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		return new MetaParaTable();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaParaTableActionMap.getInstance();
	}

}
