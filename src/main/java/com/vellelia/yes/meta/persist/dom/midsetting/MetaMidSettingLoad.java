/*
 * Plugs mid-setting documents into AbstractLoad. runType passes straight to the superclass, the
 * root object is always a new MetaMidSetting regardless of the root element, and tag lookup uses
 * the getInsance singleton.
 */
package com.vellelia.yes.meta.persist.dom.midsetting;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.midsetting.MetaMidSetting;

import org.w3c.dom.Element;

public class MetaMidSettingLoad extends AbstractLoad{

	public MetaMidSettingLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		return new MetaMidSetting();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaMidSettingActionMap.getInsance();
	}

}
