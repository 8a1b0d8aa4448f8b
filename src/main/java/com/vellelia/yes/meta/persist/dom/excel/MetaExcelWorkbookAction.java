/*
 * Copies the Workbook element's attributes onto a MetaExcelWorkbook when loading, and back onto
 * the element when saving. Load and save handle the same five attributes with the same defaults:
 * three strings and two flags.
 */
package com.vellelia.yes.meta.persist.dom.excel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Workbook element.
 */
public class MetaExcelWorkbookAction extends BaseDomAction<MetaExcelWorkbook> {

	@Override
	public void load(Document document, Element element, MetaExcelWorkbook meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setFormKey(DomHelper.readAttr(element, "FormKey", ""));
		// NeedLoadData defaults to true, unlike NeedResetCellIndex; save below also passes true,
		// so both sides must change together.
		meta.setNeedLoadData(DomHelper.readAttr(element, "NeedLoadData", true));
		meta.setNeedResetCellIndex(DomHelper.readAttr(element, "NeedResetCellIndex", false));
	}

	@Override
	public void save(Document document, Element element, MetaExcelWorkbook meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "FormKey", meta.getFormKey(), "");
		// The true here must match the default that load uses for NeedLoadData.
		DomHelper.writeAttr(element, "NeedLoadData", meta.isNeedLoadData(), true);
		DomHelper.writeAttr(element, "NeedResetCellIndex", meta.isNeedResetCellIndex(), false);
	}
}
