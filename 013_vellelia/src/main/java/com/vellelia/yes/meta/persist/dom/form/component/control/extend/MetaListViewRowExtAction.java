/*
 * Copies row styling for a list view from a DOM element into a MetaListViewRow. It extends
 * BaseDomAction and calls no super.load, so only the seven attributes read here are filled.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewRow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaListViewRowExtAction extends BaseDomAction<MetaListViewRow> {

	@Override
	public void load(Document document, Element element, MetaListViewRow meta, int runType) {
		meta.setSeparatorStyle(DomHelper.readAttr(element, "SeparatorStyle", (String)null));
		meta.setSeparatorColor(DomHelper.readAttr(element, "SeparatorColor", (String)null));
		// SeparatorOffset is the one value converted, through DefSize.parse; the others are stored
		// as raw strings, and every fallback is null.
		meta.setSeparatorOffset(DefSize.parse(DomHelper.readAttr(element, "SeparatorOffset", (String)null)));
		meta.setTopMargin(DomHelper.readAttr(element, "TopMargin", (String)null));
		meta.setSelectColor(DomHelper.readAttr(element, "SelectColor", (String)null));
		meta.setHighlightColor(DomHelper.readAttr(element, "HighlightColor", (String)null));
		meta.setBackColor(DomHelper.readAttr(element, "BackColor", (String)null));
	}

	@Override
	public void save(Document document, Element element, MetaListViewRow meta, int runType) {
	}

}
