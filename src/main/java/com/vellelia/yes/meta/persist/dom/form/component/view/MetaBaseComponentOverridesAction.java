/*
 * Copies BackColor, ForeColor and FontSize between an overrides element and a
 * MetaBaseComponentOverrides. Colours are kept as plain strings with empty defaults. FontSize is
 * an integer read through readInt with a boxed 0 default, and save passes the same default.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.view.overrides.MetaBaseComponentOverrides;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a MetaBaseComponentOverrides element.
 */
public class MetaBaseComponentOverridesAction extends BaseDomAction<MetaBaseComponentOverrides> {

	@Override
	public void load(Document document, Element element, MetaBaseComponentOverrides meta, int runType) {
		// Colour text is stored as written, without parsing or checks.
		meta.setBackColor(DomHelper.readAttr(element, "BackColor", ""));
		meta.setForeColor(DomHelper.readAttr(element, "ForeColor", ""));
		meta.setFontSize(DomHelper.readInt(element, "FontSize", Integer.valueOf(0)));
	}

	@Override
	public void save(Document document, Element element, MetaBaseComponentOverrides meta, int runType) {
		DomHelper.writeAttr(element, "BackColor", meta.getBackColor(), "");
		DomHelper.writeAttr(element, "ForeColor", meta.getForeColor(), "");
		DomHelper.writeAttr(element, "FontSize", meta.getFontSize(), Integer.valueOf(0));
	}
}
