/*
 * Reads and writes the look of a list view row as attributes on its element: separator, top
 * margin, colours and row gap. It extends BaseDomAction directly and calls no super method, so
 * only the attributes named here are handled.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.listview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewRow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaListViewRowAction extends BaseDomAction<MetaListViewRow> {
	@Override
	public void load(Document document, Element element, MetaListViewRow meta, int runType) {
		meta.setSeparatorStyle(DomHelper.readAttr(element, "SeparatorStyle", ""));
		// -1 is the SeparatorRadius default in both directions, and the two values must stay
		// equal.
		meta.setSeparatorRadius(DomHelper.readAttr(element, "SeparatorRadius",-1));
		meta.setSeparatorColor(DomHelper.readAttr(element,"SeparatorColor",""));
		String separatorOffset = DomHelper.readAttr(element, "SeparatorOffset", "");
		// An absent or empty SeparatorOffset leaves the meta object's current offset untouched,
		// instead of handing an empty string to DefSize.parse.
		if(separatorOffset != null && !separatorOffset.isEmpty()) {
			meta.setSeparatorOffset(DefSize.parse(separatorOffset));
		}
		meta.setTopMargin(DomHelper.readAttr(element, "TopMargin", ""));
		meta.setSelectColor(DomHelper.readAttr(element, "SelectColor", ""));
		meta.setHighlightColor(DomHelper.readAttr(element, "HighlightColor", ""));
		meta.setBackColor(DomHelper.readAttr(element, "BackColor", ""));
		meta.setRowGap(DomHelper.readAttr(element,"RowGap",0));
	}

	@Override
	public void save(Document document, Element element, MetaListViewRow meta, int runType) {
		DomHelper.writeAttr(element, "SeparatorStyle", meta.getSeparatorStyle(), "");
		DomHelper.writeAttr(element, "SeparatorRadius", meta.getSeparatorRadius(),-1);
		DomHelper.writeAttr(element, "SeparatorColor", meta.getSeparatorColor(), "");
		DefSize separatorOffset = meta.getSeparatorOffset();
		if(separatorOffset != null) {
			DomHelper.writeAttr(element, "SeparatorOffset", separatorOffset.toString(), "");
		} else {
			// The cast fixes the String overload of writeAttr for the null value.
			DomHelper.writeAttr(element, "SeparatorOffset", (String) null, null);
		}
		DomHelper.writeAttr(element, "TopMargin", meta.getTopMargin(), "");
		DomHelper.writeAttr(element, "SelectColor", meta.getSelectColor(), "");
		DomHelper.writeAttr(element, "HighlightColor", meta.getHighlightColor(), "");
		DomHelper.writeAttr(element, "BackColor", meta.getBackColor(), "");
		DomHelper.writeAttr(element, "RowGap", meta.getRowGap(),0);
	}
}
