/*
 * Maps one template row between XML and a MetaExcelRow: its height, type, index, table and grid
 * keys, and its grouping settings. Load and save use matching names and defaults.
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
		// With no Height attribute the row gets 35; with no Type it gets the parsed form of "Fix".
		meta.setHeight(DomHelper.readAttr(element, "Height", 35));
		meta.setType(ExcelTemplateRowType.parse(DomHelper.readAttr(element, "Type", "Fix")));
		// A missing RowIndex reads as -1, which is outside the range of any zero-based index.
		meta.setRowIndex(DomHelper.readAttr(element, "RowIndex", -1));
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
		meta.setGridKey(DomHelper.readAttr(element, "GridKey", ""));
		// The group level and both group row counts default to 0, and the position and definition
		// default to empty strings.
		meta.setGroupLevel(DomHelper.readAttr(element, "GroupLevel", 0));
		meta.setGroupPosition(DomHelper.readAttr(element, "GroupPosition", ""));
		meta.setGroupHeadRowCount(DomHelper.readAttr(element, "GroupHeadRowCount", 0));
		meta.setGroupTailRowCount(DomHelper.readAttr(element, "GroupTailRowCount", 0));
		// The attribute name is spelled "GroupDefination", the same as its accessor, and stored
		// XML has to use that spelling.
		meta.setGroupDefination(DomHelper.readAttr(element, "GroupDefination", ""));		
	}
	
	@Override
	public void save(Document document, Element element, MetaExcelRow meta, int runType) {	
		DomHelper.writeAttr(element, "Height", meta.getHeight(), 35);
		DomHelper.writeAttr(element, "Type", ExcelTemplateRowType.toString(meta.getType()), "Fix");    
		DomHelper.writeAttr(element, "RowIndex", meta.getRowIndex(), -1);        
		DomHelper.writeAttr(element, "TableKey", meta.getTableKey(), "");
		DomHelper.writeAttr(element, "GridKey", meta.getGridKey(), "");
		DomHelper.writeAttr(element, "GroupLevel", meta.getGroupLevel(), 0);
		DomHelper.writeAttr(element, "GroupPosition", meta.getGroupPosition(), "");
		DomHelper.writeAttr(element, "GroupHeadRowCount", meta.getGroupHeadRowCount(), 0);
		DomHelper.writeAttr(element, "GroupTailRowCount", meta.getGroupTailRowCount(), 0);
		DomHelper.writeAttr(element, "GroupDefination", meta.getGroupDefination(), "");        
	}
}
