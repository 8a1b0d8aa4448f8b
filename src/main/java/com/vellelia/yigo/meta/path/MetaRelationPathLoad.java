/*
 * Loads a relation path definition: a MetaRelationPath is the root object, and element handling is
 * resolved through the shared MetaRelationActionMap. The run type is passed unchanged to the base
 * loader.
 */
package com.vellelia.yigo.meta.path;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

import org.w3c.dom.Element;

public class MetaRelationPathLoad extends AbstractLoad {

	public MetaRelationPathLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		return new MetaRelationPath();
	}
	
	@Override
	protected IMetaActionMap getActionMap(){
		return MetaRelationActionMap.getInsance();
	}
}
