/*
 * Loader that, for any root XML element, builds a MetaSecurityFilter as the root object and
 * supplies the MetaSecurityFilterActionMap instance. The inherited AbstractLoad logic then drives
 * the load with that root and action map.
 */
package com.vellelia.yigo.meta.path;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

import org.w3c.dom.Element;

public class MetaRelationLoad extends AbstractLoad {

	public MetaRelationLoad(int metaType) {
		super(metaType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element rootElement) {
		return new MetaSecurityFilter();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaSecurityFilterActionMap.getInsance();
	}

}
