/*
 * Plugs mapping documents into AbstractLoad. The root object is always a fresh MetaMapping,
 * whatever the root element holds, and tags resolve through the MetaMappingActionMap singleton.
 */
package com.vellelia.yes.meta.persist.dom.mapping;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.mapping.MetaMapping;

import org.w3c.dom.Element;

public class MetaMappingLoad extends AbstractLoad{

	public MetaMappingLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		return new MetaMapping();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaMappingActionMap.getInstance();
	}

}
