/*
 * Holds the tag-to-action table for IO settings (IOSetting, Persist and IOObject) and hands out
 * one shared instance.
 */
package com.vellelia.yes.meta.persist.dom.iosetting;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

/**
 * 获取IOSetting.xml文件的Action
 */
public class MetaIOSettingActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		Object[][] lookupTable = { { "IOSetting", new MetaIOSettingAction() },
				{ "Persist", new MetaPersistAction() }, { "IOObject", new MetaIOObjectAction() } };
		return lookupTable;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	private static MetaIOSettingActionMap instance = null;

	/**
	 * The method name is spelled getInsance. The instance is created on the first call and then
	 * reused.
	 */
	public static MetaIOSettingActionMap getInsance() {
		if (instance == null) {
			instance = new MetaIOSettingActionMap();
		}
		return instance;
	}
}
