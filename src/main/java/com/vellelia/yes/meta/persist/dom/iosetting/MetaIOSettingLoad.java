/*
 * Supplies AbstractLoad with its two hooks for IOSetting files: a new MetaIOSetting as the root
 * object, and the action map from MetaIOSettingActionMap.getInsance.
 */
package com.vellelia.yes.meta.persist.dom.iosetting;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.iosetting.MetaIOSetting;

import org.w3c.dom.Element;

/**
 * Reads IOSetting.xml into a MetaIOSetting.
 */
public class MetaIOSettingLoad extends AbstractLoad {

	public MetaIOSettingLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element element) {
		// The element is not inspected; every call returns a new root.
		return new MetaIOSetting();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaIOSettingActionMap.getInsance();
	}
}
