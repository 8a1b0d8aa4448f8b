/*
 * Supplies the base loader with a new MetaClientAppDef root and the shared client action map, for
 * reading a client app definition.
 */
package com.vellelia.yes.meta.persist.dom.app;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.app.MetaClientAppDef;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

import org.w3c.dom.Element;

public class MetaClientAppDefLoad extends AbstractLoad {
	public MetaClientAppDefLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		// The root element is ignored, so each load begins from an empty client definition.
		return new MetaClientAppDef();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaClientAppDefActionMap.getInstance();
	}


}
