/*
 * Reads and writes a report border as a style number and a color for each of the four sides. load
 * takes every attribute as it is, with style 0 and DEFAULT_COLOR as fallbacks. save ties each
 * side's color to that side's style.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportBorder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportBorderAction extends BaseDomAction<MetaReportBorder> {

	/**
	 * Fallback color shared by load and save for all four sides.
	 */
	private static final String DEFAULT_COLOR = "";

	public MetaReportBorderAction() {
		super();
	}
	
	@Override
	public void load(Document doc, Element ele, MetaReportBorder meta, int versionFlag) {
		meta.setLeftStyle(DomHelper.readAttr(ele, "LeftStyle", 0));
		meta.setLeftColor(DomHelper.readAttr(ele, "LeftColor", DEFAULT_COLOR));
		
	    meta.setTopStyle(DomHelper.readAttr(ele, "TopStyle", 0));
	    meta.setTopColor(DomHelper.readAttr(ele, "TopColor", DEFAULT_COLOR));
	    
	    meta.setRightStyle(DomHelper.readAttr(ele, "RightStyle", 0));
	    meta.setRightColor(DomHelper.readAttr(ele, "RightColor", DEFAULT_COLOR));
	    
	    meta.setBottomStyle(DomHelper.readAttr(ele, "BottomStyle", 0));
	    meta.setBottomColor(DomHelper.readAttr(ele, "BottomColor", DEFAULT_COLOR));
	}
	
	@Override
	public void save(Document doc, Element ele, MetaReportBorder meta, int versionFlag) {
		// The style getters are unboxed with intValue(), so they must be non-null.
		DomHelper.writeAttr(ele, "LeftStyle", meta.getLeftStyle().intValue(), 0);
	    // A side with style 0 has its color attribute removed rather than written, which also
	    // clears any color already on the element. For example, a left style of 0 with a left
	    // color set loads back with DEFAULT_COLOR. The same rule repeats for top, right and
	    // bottom.
	    if (meta.getLeftStyle().intValue() == 0) {
			DomHelper.removeAttr(ele, "LeftColor");
		} else {
			DomHelper.writeAttr(ele, "LeftColor", meta.getLeftColor(), DEFAULT_COLOR);
		}
	    
	    DomHelper.writeAttr(ele, "TopStyle", meta.getTopStyle().intValue(), 0);
		if (meta.getTopStyle().intValue() == 0) {
			DomHelper.removeAttr(ele, "TopColor");
		} else {
			DomHelper.writeAttr(ele, "TopColor", meta.getTopColor(), DEFAULT_COLOR);
		}
		
		DomHelper.writeAttr(ele, "RightStyle", meta.getRightStyle().intValue(), 0);
		if (meta.getRightStyle().intValue() == 0) {
			DomHelper.removeAttr(ele, "RightColor");
		} else {
			DomHelper.writeAttr(ele, "RightColor", meta.getRightColor(), DEFAULT_COLOR);
		}
		
		DomHelper.writeAttr(ele, "BottomStyle", meta.getBottomStyle().intValue(), 0);
		if (meta.getBottomStyle().intValue() == 0) {
			DomHelper.removeAttr(ele, "BottomColor");
		} else {
			DomHelper.writeAttr(ele, "BottomColor", meta.getBottomColor(), DEFAULT_COLOR);
		}
	}
	
}
