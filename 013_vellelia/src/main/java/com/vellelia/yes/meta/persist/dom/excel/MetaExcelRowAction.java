/*
 * Copies a MetaExcelRow's layout and grouping settings between a DOM element and the meta object:
 * load reads nine attributes, and save writes the same nine with the same defaults. GroupLevel,
 * GroupPosition and the head and tail row counts are also handled, with the same defaults, for
 * cells in MetaExcelCellAction.
 */
package com.vellelia.yes.meta.persist.dom.excel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.exceltemplate.ExcelTemplateRowType;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelRow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExcelRowAction extends BaseDomAction<MetaExcelRow> {
	@Override
	public void load(Document document, Element element, MetaExcelRow meta, int runType) {
		meta.setHeight(DomHelper.readAttr(element, "Height", 35));
		// Row type text is parsed by ExcelTemplateRowType.parse, with Fix used when the attribute
		// is absent; save converts back with ExcelTemplateRowType.toString against the same Fix
		// default.
		meta.setType(ExcelTemplateRowType.parse(DomHelper.readAttr(element, "Type", "Fix")));
		// RowIndex falls back to -1, and save passes -1 as its default too, so an unset index
		// round-trips unchanged.
		meta.setRowIndex(DomHelper.readAttr(element, "RowIndex", -1));
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
		meta.setGroupDefination(DomHelper.readAttr(element, "GroupDefination", ""));
		meta.setGroupLevel(DomHelper.readAttr(element, "GroupLevel", 0));
		meta.setGroupPosition(DomHelper.readAttr(element, "GroupPosition", ""));
		meta.setGroupHeadRowCount(DomHelper.readAttr(element, "GroupHeadRowCount", 0));
		meta.setGroupTailRowCount(DomHelper.readAttr(element, "GroupTailRowCount", 0));
	}

	@Override
	public void save(Document document, Element element, MetaExcelRow meta, int runType) {
		DomHelper.writeAttr(element, "Height", meta.getHeight(), 35);
		DomHelper.writeAttr(element, "Type", ExcelTemplateRowType.toString(meta.getType()), "Fix");
		DomHelper.writeAttr(element, "RowIndex", meta.getRowIndex(), -1);
		DomHelper.writeAttr(element, "TableKey", meta.getTableKey(), "");
		DomHelper.writeAttr(element, "GroupDefination", meta.getGroupDefination(), "");
		DomHelper.writeAttr(element, "GroupLevel", meta.getGroupLevel(), 0);
		DomHelper.writeAttr(element, "GroupPosition", meta.getGroupPosition(), "");
		DomHelper.writeAttr(element, "GroupHeadRowCount", meta.getGroupHeadRowCount(), 0);
		DomHelper.writeAttr(element, "GroupTailRowCount", meta.getGroupTailRowCount(), 0);
	}
}
