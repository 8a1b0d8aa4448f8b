/*
 * Loads a parameter document from XML. The root element always becomes a fresh MetaParameter, and
 * child tags are dispatched through the shared parameter action map.
 */
package com.vellelia.yes.meta.persist.dom.parameter;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.parameter.MetaParameter;

import org.w3c.dom.Element;

public class MetaParameterLoad extends AbstractLoad {
	public MetaParameterLoad(int runType) {
		super(runType);
	}
	
	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		// The root element is not inspected, so every document yields the same root type.
		return new MetaParameter();
	}
	
	@Override
	protected IMetaActionMap getActionMap() {
		return MetaParameterActionMap.getInstance();
	}
}
