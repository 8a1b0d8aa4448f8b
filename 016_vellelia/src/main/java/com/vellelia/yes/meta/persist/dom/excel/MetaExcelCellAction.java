/*
 * Moves one Excel template cell between XML attributes and a MetaExcelCell: its index, source
 * type, definition, merge spans, column-expand flag and table key. Load and save use matching
 * names and defaults.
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
		// A missing CellIndex reads as -1, which is outside the range of any zero-based index.
		meta.setCellIndex(DomHelper.readAttr(element, "CellIndex", -1));
		// A missing SourceType is parsed from "Field", so parse always receives a non-empty name.
		meta.setSourceType(ExcelTemplateCellType.parse(DomHelper.readAttr(element, "SourceType", "Field")));
		meta.setDefinition(DomHelper.readAttr(element, "Definition", ""));
		// Spans default to 1, so a cell with no span attributes covers one column and one row.
		meta.setMergedColumnSpan(DomHelper.readAttr(element, "MergedColumnSpan", 1));
		meta.setMergedRowSpan(DomHelper.readAttr(element, "MergedRowSpan", 1));
		meta.setColumnExpand(DomHelper.readAttr(element, "ColumnExpand", false));
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", ""));		
	}
	
	@Override
	public void save(Document document, Element element, MetaExcelCell meta, int runType) {	
		DomHelper.writeAttr(element, "CellIndex", meta.getCellIndex(), -1);
		DomHelper.writeAttr(element, "SourceType", ExcelTemplateCellType.toString(meta.getSourceType()), "Field");
		DomHelper.writeAttr(element, "Definition", meta.getDefinition(), "");        
		DomHelper.writeAttr(element, "MergedColumnSpan", meta.getMergedColumnSpan(), 1);        
		DomHelper.writeAttr(element, "MergedRowSpan", meta.getMergedRowSpan(), 1);        
		DomHelper.writeAttr(element, "ColumnExpand", meta.isColumnExpand(), false);
		DomHelper.writeAttr(element, "TableKey", meta.getTableKey(), "");        
	}
}
