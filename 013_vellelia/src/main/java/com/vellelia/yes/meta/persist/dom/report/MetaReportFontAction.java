/*
 * Reads and writes a report font's name, size, bold, italic and underline style as attributes of
 * one element, with load and save sharing each attribute name and default.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.report.ReportUnderLineStyle;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportFont;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 字体信息
 */
public class MetaReportFontAction extends BaseDomAction<MetaReportFont> {
	
	@Override
	public void load(Document doc, Element ele, MetaReportFont obj, int versionFlag) {
		obj.setName(DomHelper.readAttr(ele, "Name", ""));
		obj.setSize(DomHelper.readAttr(ele, "Size", 12));
		obj.setBold(DomHelper.readAttr(ele, "Bold", false));
		obj.setItalic(DomHelper.readAttr(ele, "Italic", false));
		// The UnderLine attribute, defaulting to None, is parsed into the underline style, and
		// save turns it back into text with toString.
		obj.setUnderlineStyle(ReportUnderLineStyle.parse(DomHelper.readAttr(ele, "UnderLine", "None")));
	}

	@Override
	public void save(Document doc, Element ele, MetaReportFont obj, int versionFlag) {
		DomHelper.writeAttr(ele, "Name", obj.getName(), "");
		// Size must be non-null, since intValue() is called on it; 12 is the default on both
		// sides.
		DomHelper.writeAttr(ele, "Size", obj.getSize().intValue(), 12);
		DomHelper.writeAttr(ele, "Bold", obj.isBold(), false);
		DomHelper.writeAttr(ele, "Italic", obj.isItalic(), false);
		DomHelper.writeAttr(ele, "UnderLine", ReportUnderLineStyle.toString(obj.getUnderlineStyle()), "None");
	}
	
}
