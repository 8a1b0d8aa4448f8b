/*
 * Copies font name, size, bold, italic and underline settings from an XML element into a MetaFont;
 * a missing Size becomes -1, and missing text or boolean attributes become null.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.MetaFont;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaFontExtAction extends BaseDomAction<MetaFont> {

	@Override
	public void load(Document doc, Element element, MetaFont meta, int runType) {
		meta.setName(DomHelper.readAttr(element, "Name", null));
		meta.setSize(DomHelper.readAttr(element, "Size", -1));
		meta.setBold(DomHelper.readBool(element, "Bold", null));
		meta.setItalic(DomHelper.readBool(element, "Italic", null));
		// Underline and UnderlineColor are read independently, so a colour is stored even when
		// Underline is absent.
		meta.setUnderline(DomHelper.readBool(element, "Underline", null));
		meta.setUnderlineColor(DomHelper.readAttr(element, "UnderlineColor", null));
	}

	@Override
	public void save(Document doc, Element element, MetaFont meta, int runType) {

	}

}
