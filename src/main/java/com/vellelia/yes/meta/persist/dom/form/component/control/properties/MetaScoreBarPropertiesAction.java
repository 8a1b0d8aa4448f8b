/*
 * Copies four score bar settings between the control's element and MetaScoreBarProperties: the
 * Count, the normal and selected icon names, and the SupportHalf flag.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaScoreBarProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaScoreBarProperties attributes on the control's own element.
 */
public class MetaScoreBarPropertiesAction extends DomPropertiesAction<MetaScoreBarProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaScoreBarProperties meta, int runType) {
		// Count falls back to 0, so an element without it sets a count of 0.
		meta.setCount(DomHelper.readInt(element, "Count", Integer.valueOf(0)));
		meta.setIcon(DomHelper.readAttr(element, "Icon", ""));
		meta.setSelectIcon(DomHelper.readAttr(element, "SelectIcon", ""));
		// SupportHalf falls back to false when the attribute is absent.
		meta.setSupportHalf(DomHelper.readBool(element, "SupportHalf", Boolean.valueOf(false)));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaScoreBarProperties meta, int runType) {
		// These fallbacks match loadImpl, so each attribute survives a save and reload.
		DomHelper.writeAttr(element, "Count", meta.getCount(), Integer.valueOf(0));
		DomHelper.writeAttr(element, "Icon", meta.getIcon(), "");
		DomHelper.writeAttr(element, "SelectIcon", meta.getSelectIcon(), "");
		DomHelper.writeAttr(element, "SupportHalf", meta.isSupportHalf(), Boolean.valueOf(false));
	}
}
