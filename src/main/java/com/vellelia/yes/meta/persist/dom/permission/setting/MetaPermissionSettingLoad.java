/*
 * Loads a permission setting document by handing the shared action map to AbstractLoad and
 * supplying a fresh MetaPermissionSetting as the root object.
 */
package com.vellelia.yes.meta.persist.dom.permission.setting;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.permission.setting.MetaPermissionSetting;

import org.w3c.dom.Element;

public class MetaPermissionSettingLoad extends AbstractLoad {
	public MetaPermissionSettingLoad(int _runType) {
		super(_runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element _root) {
		// The root element is not inspected, so every load starts from a new, empty
		// MetaPermissionSetting.
		return new MetaPermissionSetting();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaPermissionSettingActionMap.getInstance();
	}
}
