/*
 * Copies one report grid column between an XML element and a MetaReportGridColumn: load reads five
 * attributes, each with a fallback for when it is absent, and save writes the same five. Save
 * gives each attribute the same fallback that load uses, so both lists must be changed together.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportGridColumn;
import com.vellelia.yigo.meta.report.ReportColumnType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportGridColumnAction extends BaseDomAction<MetaReportGridColumn> {
	@Override
	public void load(Document doc, Element element, MetaReportGridColumn obj, int runMode) {
		// The column type is stored as text, "Fix" when absent; ReportColumnType.parse turns it
		// into the enum, and save reverses this with ReportColumnType.toString.
		obj.setType(ReportColumnType.parse(DomHelper.readAttr(element, "Type", "Fix")));
		obj.setWidth(DomHelper.readAttr(element, "Width", 0));
		obj.setVisible(DomHelper.readAttr(element, "Visible", ""));
		obj.setExpandKey(DomHelper.readAttr(element, "ExpandKey", ""));
		obj.setLock(DomHelper.readAttr(element, "Lock", false));
	}

	@Override
	public void save(Document doc, Element element, MetaReportGridColumn obj, int runMode) {
		DomHelper.writeAttr(element, "Type", ReportColumnType.toString(obj.getType()), "Fix");
		DomHelper.writeAttr(element, "Width", obj.getWidth(), 0);
		DomHelper.writeAttr(element, "Visible", obj.getVisible(), "");
		DomHelper.writeAttr(element, "ExpandKey", obj.getExpandKey(), "");
		DomHelper.writeAttr(element, "Lock", obj.isLock(), false);
	}
}
