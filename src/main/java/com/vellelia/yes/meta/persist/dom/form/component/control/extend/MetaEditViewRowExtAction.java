/*
 * Copies an edit view row's separator, margin, colour and gap attributes from its XML element into
 * a MetaEditViewRow; numeric attributes default to -1 when absent and the rest to null.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewRow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaEditViewRowExtAction extends BaseDomAction<MetaEditViewRow> {

	@Override
	public void load(Document doc, Element element, MetaEditViewRow meta, int runType) {
		meta.setSeparatorStyle(DomHelper.readAttr(element, "SeparatorStyle", null));
		meta.setSeparatorColor(DomHelper.readAttr(element, "SeparatorColor", null));
		meta.setSeparatorRadius(DomHelper.readAttr(element, "SeparatorRadius", -1));
		// With no SeparatorOffset attribute, DefSize.parse receives null, whereas the column
		// loaders in this package pass an empty string for a missing Width.
		meta.setSeparatorOffset(DefSize.parse(DomHelper.readAttr(element, "SeparatorOffset", null)));
		// TopMargin is kept as a raw string and is not parsed through DefSize.
		meta.setTopMargin(DomHelper.readAttr(element, "TopMargin", null));
		meta.setSelectColor(DomHelper.readAttr(element, "SelectColor", null));
		meta.setHighlightColor(DomHelper.readAttr(element, "HighlightColor", null));
		meta.setBackColor(DomHelper.readAttr(element, "BackColor", null));
		meta.setRowGap(DomHelper.readAttr(element, "RowGap", -1));
	}

	@Override
	public void save(Document doc, Element element, MetaEditViewRow meta, int runType) {
	}

}
