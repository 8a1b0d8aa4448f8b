/*
 * Maps a sheet's single Name attribute between XML and a MetaExcelSheet, using an empty string
 * when the attribute is missing.
 */
package com.vellelia.yes.meta.persist.dom.excel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelSheet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaSheetAction extends BaseDomAction<MetaExcelSheet> {
	
	@Override
	public void load(Document document, Element element, MetaExcelSheet meta, int runType) {
		// The empty default means a sheet element with no Name still loads, with a blank name.
		meta.setName(DomHelper.readAttr(element, "Name", ""));		
	}
	
	@Override
	public void save(Document document, Element element, MetaExcelSheet meta, int runType) {	
		DomHelper.writeAttr(element, "Name", meta.getName(), "");        
	}
}
