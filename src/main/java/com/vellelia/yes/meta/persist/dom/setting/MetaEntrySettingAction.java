/*
 * Carries the single numeric Style attribute between an Entry element and a MetaEntrySetting, with
 * 0 as the default both when read and when written.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.setting.MetaEntrySetting;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Entry element.
 */
public class MetaEntrySettingAction extends BaseDomAction<MetaEntrySetting> {

	@Override
	public void load(Document document, Element element, MetaEntrySetting meta, int runType) {
		meta.setStyle(DomHelper.readAttr(element, "Style", 0));
	}

	@Override
	public void save(Document document, Element element, MetaEntrySetting meta, int runType) {
		// Keep this default equal to the one in load so both directions agree on the unset style.
		DomHelper.writeAttr(element, "Style", meta.getStyle(), 0);
	}
}
