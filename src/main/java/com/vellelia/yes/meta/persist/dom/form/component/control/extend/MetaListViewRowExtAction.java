/*
 * Reads row separator, margin, colour and gap attributes from an XML element into a
 * MetaListViewRow. It extends BaseDomAction directly, so only the attributes listed here are read,
 * with no inherited component loading.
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
	public void load(Document document, Element element, MetaListViewRow obj,
			int runType) {
		obj.setSeparatorStyle(DomHelper.readAttr(element, "SeparatorStyle", null));
		obj.setSeparatorColor(DomHelper.readAttr(element, "SeparatorColor", null));
		// SeparatorRadius and RowGap fall back to -1 when absent.
		obj.setSeparatorRadius(DomHelper.readAttr(element, "SeparatorRadius", -1));
		// An absent SeparatorOffset passes null into DefSize.parse, unlike a column's Width, which
		// passes an empty string.
		obj.setSeparatorOffset(DefSize.parse(DomHelper.readAttr(element, "SeparatorOffset", null)));
		obj.setTopMargin(DomHelper.readAttr(element, "TopMargin", null));
		obj.setSelectColor(DomHelper.readAttr(element, "SelectColor", null));
		obj.setHighlightColor(DomHelper.readAttr(element, "HighlightColor", null));
		obj.setBackColor(DomHelper.readAttr(element, "BackColor", null));
		obj.setRowGap((DomHelper.readAttr(element, "RowGap", -1)));
	}

	@Override
	public void save(Document document, Element element, MetaListViewRow obj,
			int runType) {

	}

}
