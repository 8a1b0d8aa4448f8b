/*
 * Copies one report grid row between an XML element and a MetaReportGridRow: load reads eight
 * attributes, each with a fallback for when it is absent, and save writes them back in the same
 * order. Each attribute has the same fallback in load and save, so a new or changed attribute must
 * be edited in both methods. The row type goes through ReportRowType.parse and
 * ReportRowType.toString.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportGridRow;
import com.vellelia.yigo.meta.report.ReportRowType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportGridRowAction extends BaseDomAction<MetaReportGridRow> {
	@Override
	public void load(Document doc, Element element, MetaReportGridRow obj, int runMode) {
		obj.setType(ReportRowType.parse(DomHelper.readAttr(element, "Type", "")));
		obj.setHeight(DomHelper.readAttr(element, "Height", 0));
		obj.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
		obj.setBackColor(DomHelper.readAttr(element, "BackColor", ""));
		obj.setLineBreak(DomHelper.readAttr(element, "LineBreak", false));
		obj.setGroupKey(DomHelper.readAttr(element, "GroupKey", ""));
		// GroupLevel falls back to -1, not 0 like the other numbers here; save passes -1 as well,
		// so the two must stay equal.
		obj.setGroupLevel(DomHelper.readAttr(element, "GroupLevel", -1));
		obj.setDtlCountEveryPage(DomHelper.readAttr(element, "DtlCountEveryPage", 0));
	}

	@Override
	public void save(Document doc, Element element, MetaReportGridRow obj, int runMode) {
		DomHelper.writeAttr(element, "Type", ReportRowType.toString(obj.getType()), "");
		DomHelper.writeAttr(element, "Height", obj.getHeight(), 0);
		DomHelper.writeAttr(element, "TableKey", obj.getTableKey(), "");
		DomHelper.writeAttr(element, "BackColor", obj.getBackColor(), "");
		DomHelper.writeAttr(element, "LineBreak", obj.isLineBreak(), false);
		DomHelper.writeAttr(element, "GroupKey", obj.getGroupKey(), "");
		DomHelper.writeAttr(element, "GroupLevel", obj.getGroupLevel(), -1);
		DomHelper.writeAttr(element, "DtlCountEveryPage", obj.getDtlCountEveryPage(), 0);
	}
}
