/*
 * Copies the separator, gap, margin and colour attributes of an edit view row element into a
 * MetaEditViewRow and back. load reads each attribute with a default and passes it to a setter,
 * and save hands each getter's value to writeAttr with the same default that load uses, so the two
 * stay paired. runType is not consulted.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.editview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewRow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a EditViewRow element.
 */
public class MetaEditViewRowAction extends BaseDomAction<MetaEditViewRow> {

	@Override
	public void load(Document document, Element element, MetaEditViewRow meta, int runType) {
		meta.setSeparatorStyle(DomHelper.readAttr(element, "SeparatorStyle", ""));
		// SeparatorRadius defaults to -1 and RowGap to 0, both as boxed Integers, and save repeats
		// exactly these defaults.
		meta.setSeparatorRadius(DomHelper.readInt(element, "SeparatorRadius", Integer.valueOf(-1)));
		meta.setRowGap(DomHelper.readInt(element, "RowGap", Integer.valueOf(0)));
		meta.setSeparatorColor(DomHelper.readAttr(element, "SeparatorColor", ""));
		// SeparatorOffset is parsed into a DefSize only when the attribute is non-empty, so an
		// absent attribute never reaches DefSize.parse and the offset setter is not called.
		String sSeparatorOffset = DomHelper.readAttr(element, "SeparatorOffset", "");
		if (!sSeparatorOffset.isEmpty()) {
			meta.setSeparatorOffset(DefSize.parse(sSeparatorOffset));
		}
		meta.setTopMargin(DomHelper.readAttr(element, "TopMargin", ""));
		meta.setSelectColor(DomHelper.readAttr(element, "SelectColor", ""));
		meta.setHighlightColor(DomHelper.readAttr(element, "HighlightColor", ""));
		meta.setBackColor(DomHelper.readAttr(element, "BackColor", ""));
	}

	@Override
	public void save(Document document, Element element, MetaEditViewRow meta, int runType) {
		DomHelper.writeAttr(element, "SeparatorStyle", meta.getSeparatorStyle(), "");
		DomHelper.writeAttr(element, "SeparatorRadius", meta.getSeparatorRadius(), Integer.valueOf(-1));
		DomHelper.writeAttr(element, "RowGap", meta.getRowGap(), Integer.valueOf(0));
		DomHelper.writeAttr(element, "SeparatorColor", meta.getSeparatorColor(), "");
		// The null check mirrors load: an offset that was never set is not written; otherwise its
		// toString form is written, which load later hands back to DefSize.parse.
		if (meta.getSeparatorOffset() != null) {
			DomHelper.writeAttr(element, "SeparatorOffset", meta.getSeparatorOffset().toString(), "");
		}
		DomHelper.writeAttr(element, "TopMargin", meta.getTopMargin(), "");
		DomHelper.writeAttr(element, "SelectColor", meta.getSelectColor(), "");
		DomHelper.writeAttr(element, "HighlightColor", meta.getHighlightColor(), "");
		DomHelper.writeAttr(element, "BackColor", meta.getBackColor(), "");
	}
}
