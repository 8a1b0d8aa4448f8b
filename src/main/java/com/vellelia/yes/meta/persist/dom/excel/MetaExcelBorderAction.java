/*
 * Maps a cell border between XML and a MetaExcelBorder as four sides, left, top, right and bottom,
 * each with a style and a colour. Each style is stored as text and converted through
 * ExcelCellBorderType.parse on load and toString on save, and it defaults to "None". Each colour
 * is a plain string that defaults to empty.
 */
package com.vellelia.yes.meta.persist.dom.excel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.exceltemplate.ExcelCellBorderType;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelBorder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExcelBorderAction extends BaseDomAction<MetaExcelBorder> {
	
	@Override
	public void load(Document document, Element element, MetaExcelBorder meta, int runType) {
		meta.setLeftStyle(ExcelCellBorderType.parse(DomHelper.readAttr(element, "LeftStyle", "None")));		
		meta.setLeftColor(DomHelper.readAttr(element, "LeftColor", ""));
		meta.setTopStyle(ExcelCellBorderType.parse(DomHelper.readAttr(element, "TopStyle", "None")));		
		meta.setTopColor(DomHelper.readAttr(element, "TopColor", ""));
		meta.setRightStyle(ExcelCellBorderType.parse(DomHelper.readAttr(element, "RightStyle", "None")));		
		meta.setRightColor(DomHelper.readAttr(element, "RightColor", ""));
		meta.setBottomStyle(ExcelCellBorderType.parse(DomHelper.readAttr(element, "BottomStyle", "None")));		
		meta.setBottomColor(DomHelper.readAttr(element, "BottomColor", ""));
	}
	
	@Override
	public void save(Document document, Element element, MetaExcelBorder meta, int runType) {	
		DomHelper.writeAttr(element, "LeftStyle", ExcelCellBorderType.toString(meta.getLeftStyle()), "None");				
		DomHelper.writeAttr(element, "LeftColor", meta.getLeftColor(), "");        
		DomHelper.writeAttr(element, "TopStyle", ExcelCellBorderType.toString(meta.getTopStyle()), "None");				
		DomHelper.writeAttr(element, "TopColor", meta.getTopColor(), "");
		DomHelper.writeAttr(element, "RightStyle", ExcelCellBorderType.toString(meta.getRightStyle()), "None");				
		DomHelper.writeAttr(element, "RightColor", meta.getRightColor(), "");        
		DomHelper.writeAttr(element, "BottomStyle", ExcelCellBorderType.toString(meta.getBottomStyle()), "None");				
		DomHelper.writeAttr(element, "BottomColor", meta.getBottomColor(), "");        
	}
}
