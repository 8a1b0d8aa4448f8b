/*
 * Carries one boolean, UseOptimization, between a MigrationSetting element and a
 * MetaMigrationSetting, with false as the default in both load and save.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.setting.MetaMigrationSetting;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a MigrationSetting element.
 */
public class MetaMigrationSettingAction extends BaseDomAction<MetaMigrationSetting> {

	@Override
	public void load(Document document, Element element, MetaMigrationSetting meta, int runType) {
		meta.setUseOptimization(DomHelper.readAttr(element, "UseOptimization", false));
	}

	@Override
	public void save(Document document, Element element, MetaMigrationSetting meta, int runType) {
		// The getter is the is-form used for booleans; the default false matches the one in load.
		DomHelper.writeAttr(element, "UseOptimization", meta.isUseOptimization(), false);
	}
}
