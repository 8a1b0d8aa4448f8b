/*
 * Configures the generic AbstractLoad for settings documents. It creates an empty MetaSetting as
 * the root object, whatever root element is passed in, and looks up tag actions through the shared
 * MetaSettingActionMap instance. The runType given to the constructor is passed straight to
 * AbstractLoad.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.setting.MetaSetting;

import org.w3c.dom.Element;

public class MetaSettingLoad  extends AbstractLoad {

	public MetaSettingLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		return new MetaSetting();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaSettingActionMap.getInsance();
	}

}
