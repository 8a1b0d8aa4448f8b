/*
 * Plugs mobile definition documents into AbstractLoad. The root is always a new MetaMobileDef,
 * whatever the root element contains, and tags resolve through the singleton
 * MetaMobileDefActionMap.
 */
package com.vellelia.yes.meta.persist.dom.mobiledef;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;

import org.w3c.dom.Element;

public class MetaMobileDefLoad extends AbstractLoad {

	public MetaMobileDefLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		return new MetaMobileDef();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaMobileDefActionMap.getInstance();
	}

}
