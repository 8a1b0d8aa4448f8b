/*
 * Copies a report's top-level settings between a DOM element's attributes and a MetaReport: load
 * fills the object from the element, and save writes the object back. Strings, booleans and
 * integers go through DomHelper.readAttr and writeAttr, each paired with a default. Orientation
 * and print-order values pass through their parse and toString helpers, so the XML holds their
 * names. Both methods use the same attribute names in the same order, grouped as identity, page
 * and paper size, margins, and orientation.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.PlotOrientation;
import com.vellelia.yigo.common.def.PrintOrderType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReport;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportAction extends BaseDomAction<MetaReport> {
	@Override
	public void load(Document doc, Element ele, MetaReport obj, int versionFlag) {
		obj.setKey(DomHelper.readAttr(ele, "Key", ""));
		obj.setCaption(DomHelper.readAttr(ele, "Caption", ""));
		obj.setFormKey(DomHelper.readAttr(ele, "FormKey", ""));
		obj.setGroup(DomHelper.readAttr(ele, "Group", ""));
		obj.setDefault(DomHelper.readAttr(ele, "Default", true));
		
		obj.setVirtualPage(DomHelper.readAttr(ele, "VirtualPage", false));
		// When the page and paper attributes are absent, the report gets an A4 size of 595 by 842;
		// save passes "" and 0 as its defaults for these instead, so load and save do not share
		// those defaults.
		obj.setPageID(DomHelper.readAttr(ele, "PageID", "A4"));
		obj.setPageWidth(DomHelper.readAttr(ele, "PageWidth", 595));
		obj.setPageHeight(DomHelper.readAttr(ele, "PageHeight", 842));
		obj.setPaperID(DomHelper.readAttr(ele, "PaperID", "A4"));
		obj.setPaperWidth(DomHelper.readAttr(ele, "PaperWidth", 595));
		obj.setPaperHeight(DomHelper.readAttr(ele, "PaperHeight", 842));
		
		obj.setLeftMargin(DomHelper.readAttr(ele, "LeftMargin", 0));
		obj.setTopMargin(DomHelper.readAttr(ele, "TopMargin", 0));
		obj.setRightMargin(DomHelper.readAttr(ele, "RightMargin", 0));
		obj.setBottomMargin(DomHelper.readAttr(ele, "BottomMargin", 0));
		
		// Each enum-like value is read as text and converted by its parse method, and save passes
		// the same literal default alongside the value turned back by toString.
		obj.setPageOrientation(PlotOrientation.parse(DomHelper.readAttr(ele, "PageOrientation", "Portrait")));
		obj.setPaperOrientation(PlotOrientation.parse(DomHelper.readAttr(ele, "PaperOrientation", "Portrait")));
		obj.setPrintOrderType(PrintOrderType.parse(DomHelper.readAttr(ele, "PrintOrderType", "PrimaryMixed")));
	}

	@Override
	public void save(Document doc, Element ele, MetaReport obj, int versionFlag) {
		DomHelper.writeAttr(ele, "Key", obj.getKey(), "");
		DomHelper.writeAttr(ele, "Caption", obj.getCaption(), "");
		DomHelper.writeAttr(ele, "FormKey", obj.getFormKey(), "");
		DomHelper.writeAttr(ele, "Group", obj.getGroup(), "");
		DomHelper.writeAttr(ele, "Default", obj.isDefault(), true);
		
		DomHelper.writeAttr(ele, "VirtualPage", obj.isVirtualPage(), false);
		DomHelper.writeAttr(ele, "PageID", obj.getPageID(), "");
		// intValue() is called on each numeric getter, so every size and margin must be non-null
		// before save, or it throws NullPointerException.
		DomHelper.writeAttr(ele, "PageWidth", obj.getPageWidth().intValue(), 0);
		DomHelper.writeAttr(ele, "PageHeight", obj.getPageHeight().intValue(), 0);
		DomHelper.writeAttr(ele, "PaperID", obj.getPaperID(), "");
		DomHelper.writeAttr(ele, "PaperWidth", obj.getPaperWidth().intValue(), 0);
		DomHelper.writeAttr(ele, "PaperHeight", obj.getPaperHeight().intValue(), 0);
		
		DomHelper.writeAttr(ele, "LeftMargin", obj.getLeftMargin().intValue(), 0);
		DomHelper.writeAttr(ele, "TopMargin", obj.getTopMargin().intValue(), 0);
		DomHelper.writeAttr(ele, "RightMargin", obj.getRightMargin().intValue(), 0);
		DomHelper.writeAttr(ele, "BottomMargin", obj.getBottomMargin().intValue(), 0);
		
		DomHelper.writeAttr(ele, "PageOrientation", PlotOrientation.toString(obj.getPageOrientation()), "Portrait");
		DomHelper.writeAttr(ele, "PaperOrientation", PlotOrientation.toString(obj.getPaperOrientation()), "Portrait");
		DomHelper.writeAttr(ele, "PrintOrderType", PrintOrderType.toString(obj.getPrintOrderType()), "PrimaryMixed");
	}
	

}
