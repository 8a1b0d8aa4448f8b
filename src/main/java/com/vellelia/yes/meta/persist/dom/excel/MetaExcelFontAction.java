/*
 * Maps a cell font between XML and a MetaExcelFont: its name, size, bold and italic. A missing
 * name uses the literal default font name, a missing size uses 12, and a missing style flag uses
 * false.
 */
package com.vellelia.yes.meta.persist.dom.excel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelFont;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExcelFontAction extends BaseDomAction<MetaExcelFont> {
	
	@Override
	public void load(Document document, Element element, MetaExcelFont meta, int runType) {
		meta.setName(DomHelper.readAttr(element, "Name", "宋体"));
		// The value is read as an int and narrowed with a cast to short, so an input outside the
		// short range wraps instead of failing.
		meta.setSize((short)DomHelper.readAttr(element, "Size", 12));
		meta.setBold(DomHelper.readAttr(element, "Bold", false));
		meta.setItalic(DomHelper.readAttr(element, "Italic", false));
	}
	
	@Override
	public void save(Document document, Element element, MetaExcelFont meta, int runType) {	
		DomHelper.writeAttr(element, "Name", meta.getName(), "宋体");
		// The short size is written against the int default 12, which matches the value load falls
		// back to.
		DomHelper.writeAttr(element, "Size", meta.getSize(), 12);    
		DomHelper.writeAttr(element, "Bold", meta.isBold(), false);        
		DomHelper.writeAttr(element, "Italic", meta.isItalic(), false);
	}
}
