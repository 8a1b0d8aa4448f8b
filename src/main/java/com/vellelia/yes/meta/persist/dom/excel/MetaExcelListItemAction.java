/*
 * Maps one ListItem element of an Excel template to a MetaExcelListItem and back: load copies two
 * string attributes onto the meta, and save writes them out from it, both with an empty-string
 * default.
 */
package com.vellelia.yes.meta.persist.dom.excel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelListItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ListItem element: Value, Text.
 */
public class MetaExcelListItemAction extends BaseDomAction<MetaExcelListItem> {

	@Override
	public void load(Document document, Element element, MetaExcelListItem meta, int runType) {
		// The "" given here matches the default that save writes with, so keep the two sides
		// paired when changing either.
		meta.setValue(DomHelper.readAttr(element, "Value", ""));
		meta.setText(DomHelper.readAttr(element, "Text", ""));
	}

	@Override
	public void save(Document document, Element element, MetaExcelListItem meta, int runType) {
		DomHelper.writeAttr(element, "Value", meta.getValue(), "");
		DomHelper.writeAttr(element, "Text", meta.getText(), "");
	}
}
