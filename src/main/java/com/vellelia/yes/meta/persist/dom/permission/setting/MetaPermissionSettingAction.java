package com.vellelia.yes.meta.persist.dom.permission.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.permission.setting.MetaPermissionSetting;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Provides the action for the root permission setting element, with empty load and save so the
 * root contributes no attributes here.
 */
public class MetaPermissionSettingAction extends BaseDomAction<MetaPermissionSetting> {
	public MetaPermissionSettingAction() {
		super();
	}

	@Override
	public void load(Document _document, Element _element, MetaPermissionSetting _object, int _runType) {
	}

	/**
	 * The root object writes no attributes onto its element through this action.
	 */
	@Override
	public void save(Document _document, Element _element, MetaPermissionSetting _object, int _runType) {
	}

}
