/*
 * Copies a MetaExcelCell between DOM attributes and the meta object: load reads thirteen
 * attributes, and save writes the same ones. The grouping attributes carry the same defaults as
 * those MetaExcelRowAction uses for rows.
 */
package com.vellelia.yes.meta.persist.dom.excel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.exceltemplate.ExcelTemplateCellType;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelCell;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExcelCellAction extends BaseDomAction<MetaExcelCell> {
	@Override
	public void load(Document document, Element element, MetaExcelCell meta, int runType) {
		// CellIndex falls back to -1 when absent, the same value save passes as its default.
		meta.setCellIndex(DomHelper.readAttr(element, "CellIndex", -1));
		// Source type text is parsed by ExcelTemplateCellType.parse with Field as the default, and
		// save writes it back through ExcelTemplateCellType.toString.
		meta.setSourceType(ExcelTemplateCellType.parse(DomHelper.readAttr(element, "SourceType", "Field")));
		meta.setDefinition(DomHelper.readAttr(element, "Definition", ""));
		// Both merge spans default to 1 rather than 0, in load and in save alike.
		meta.setMergedColumnSpan(DomHelper.readAttr(element, "MergedColumnSpan", 1));
		meta.setMergedRowSpan(DomHelper.readAttr(element, "MergedRowSpan", 1));
		meta.setColumnExpand(DomHelper.readAttr(element, "ColumnExpand", false));
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
		meta.setGroupLevel(DomHelper.readAttr(element, "GroupLevel", 0));
		meta.setGroupPosition(DomHelper.readAttr(element, "GroupPosition", ""));
		meta.setGroupHeadRowCount(DomHelper.readAttr(element, "GroupHeadRowCount", 0));
		meta.setGroupTailRowCount(DomHelper.readAttr(element, "GroupTailRowCount", 0));
		// DetailLinked and ColumnExpand are booleans defaulting to false, while IgnoreExport is
		// read as text with an empty default.
		meta.setDetailLinked(DomHelper.readAttr(element, "DetailLinked", false));
		meta.setIgnoreExport(DomHelper.readAttr(element, "IgnoreExport", ""));
	}

	/**
	 * Each writeAttr call passes the same default as the matching readAttr in load, so a changed
	 * default must be changed in both methods.
	 */
	@Override
	public void save(Document document, Element element, MetaExcelCell meta, int runType) {
		DomHelper.writeAttr(element, "CellIndex", meta.getCellIndex(), -1);
		DomHelper.writeAttr(element, "SourceType", ExcelTemplateCellType.toString(meta.getSourceType()), "Field");
		DomHelper.writeAttr(element, "Definition", meta.getDefinition(), "");
		DomHelper.writeAttr(element, "MergedColumnSpan", meta.getMergedColumnSpan(), 1);
		DomHelper.writeAttr(element, "MergedRowSpan", meta.getMergedRowSpan(), 1);
		DomHelper.writeAttr(element, "ColumnExpand", meta.isColumnExpand(), false);
		DomHelper.writeAttr(element, "TableKey", meta.getTableKey(), "");
		DomHelper.writeAttr(element, "GroupLevel", meta.getGroupLevel(), 0);
		DomHelper.writeAttr(element, "GroupPosition", meta.getGroupPosition(), "");
		DomHelper.writeAttr(element, "GroupHeadRowCount", meta.getGroupHeadRowCount(), 0);
		DomHelper.writeAttr(element, "GroupTailRowCount", meta.getGroupTailRowCount(), 0);
		DomHelper.writeAttr(element, "DetailLinked", meta.isDetailLinked(), false);
		DomHelper.writeAttr(element, "IgnoreExport", meta.getIgnoreExport(), "");
	}
}
