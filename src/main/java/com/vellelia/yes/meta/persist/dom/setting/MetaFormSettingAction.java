/*
 * Moves the RightsProvider and DimValueProvider attributes of a Form element into a
 * MetaFormSetting and back, each as text defaulting to the empty string.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.setting.MetaFormSetting;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Form element.
 */
public class MetaFormSettingAction extends BaseDomAction<MetaFormSetting> {

	@Override
	public void load(Document document, Element element, MetaFormSetting meta, int runType) {
		meta.setRightsProvider(DomHelper.readAttr(element, "RightsProvider", ""));
		meta.setDimValueProvider(DomHelper.readAttr(element, "DimValueProvider", ""));
	}

	@Override
	public void save(Document document, Element element, MetaFormSetting meta, int runType) {
		// Attribute names here must match load exactly; a renamed attribute would not be picked up
		// on the next read.
		DomHelper.writeAttr(element, "RightsProvider", meta.getRightsProvider(), "");
		DomHelper.writeAttr(element, "DimValueProvider", meta.getDimValueProvider(), "");
	}
}
