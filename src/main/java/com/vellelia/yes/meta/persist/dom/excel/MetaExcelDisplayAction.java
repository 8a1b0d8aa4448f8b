/*
 * Maps a cell's display settings between XML and a MetaExcelDisplay: horizontal and vertical
 * alignment, back and fore colours, and text wrapping. The alignments pass through their enum
 * helpers, and both default to "Center".
 */
package com.vellelia.yes.meta.persist.dom.excel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.def.VAlignment;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelDisplay;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExcelDisplayAction extends BaseDomAction<MetaExcelDisplay> {
	
	@Override
	public void load(Document document, Element element, MetaExcelDisplay meta, int runType) {
		// The attribute names are spelled "Halign" and "Valign", unlike the setter names, so XML
		// has to use this exact spelling to be read.
		meta.setHAlign(HAlignment.parse(DomHelper.readAttr(element, "Halign", "Center")));
		meta.setVAlign(VAlignment.parse(DomHelper.readAttr(element, "Valign", "Center")));
		meta.setBackColor(DomHelper.readAttr(element, "BackColor", ""));
		meta.setForeColor(DomHelper.readAttr(element, "ForeColor", ""));
		// A missing WrapText reads as false.
		meta.setWrapText(DomHelper.readAttr(element, "WrapText", false));		
	}
	
	@Override
	public void save(Document document, Element element, MetaExcelDisplay meta, int runType) {	
		// Uses the same attribute spelling and defaults as load.
		DomHelper.writeAttr(element, "Halign", HAlignment.toString(meta.getHAlign()), "Center");
		DomHelper.writeAttr(element, "Valign", VAlignment.toString(meta.getVAlign()), "Center");    
		DomHelper.writeAttr(element, "BackColor", meta.getBackColor(), "");        
		DomHelper.writeAttr(element, "ForeColor", meta.getForeColor(), "");
		DomHelper.writeAttr(element, "WrapText", meta.isWrapText(), false);        
	}
}
