/*
 * Moves a sheet column's Key, ColumnIndex and Width attributes between the element and a
 * MetaExcelColumn. ColumnIndex defaults to -1, Width to 0 and Key to "". Load and save use the
 * same defaults.
 */
package com.vellelia.yes.meta.persist.dom.excel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelColumn;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a sheet's Column element: Key, ColumnIndex, Width.
 */
public class MetaExcelColumnAction extends BaseDomAction<MetaExcelColumn> {

	@Override
	public void load(Document document, Element element, MetaExcelColumn meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// ColumnIndex defaults to -1 and Width to 0, so an element without these attributes yields
		// index -1 and width 0.
		meta.setColumnIndex(DomHelper.readAttr(element, "ColumnIndex", -1));
		meta.setWidth(DomHelper.readAttr(element, "Width", 0));
	}

	@Override
	public void save(Document document, Element element, MetaExcelColumn meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		// Writes the ints with the same -1 and 0 defaults load uses.
		DomHelper.writeAttr(element, "ColumnIndex", meta.getColumnIndex(), -1);
		DomHelper.writeAttr(element, "Width", meta.getWidth(), 0);
	}
}
