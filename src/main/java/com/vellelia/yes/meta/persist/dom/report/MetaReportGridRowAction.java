/*
 * Reads and writes the attributes of a report grid row on a DOM element, with load and save
 * sharing attribute names and defaults.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportGridRow;
import com.vellelia.yigo.meta.report.ReportRowType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportGridRowAction extends BaseDomAction<MetaReportGridRow> {

	public MetaReportGridRowAction() {
		super();
	}

	public void load(Document doc, Element domElement, MetaReportGridRow meta, int step) {
		// An absent Type reads as the empty string before ReportRowType.parse; save writes it back
		// through ReportRowType.toString with the same empty default.
		meta.setType(ReportRowType.parse(DomHelper.readAttr(domElement, "Type", "")));
		meta.setHeight(DomHelper.readAttr(domElement, "Height", 0));
		meta.setTableKey(DomHelper.readAttr(domElement, "TableKey", ""));
		meta.setBackColor(DomHelper.readAttr(domElement, "BackColor", ""));
		meta.setLineBreak(DomHelper.readAttr(domElement, "LineBreak", false));
		meta.setPageBreak(DomHelper.readAttr(domElement, "PageBreak", false));
		meta.setGroupKey(DomHelper.readAttr(domElement, "GroupKey", ""));
		// GroupLevel defaults to -1 rather than 0, and save passes -1 as its default too, so both
		// sides must change together.
		meta.setGroupLevel(DomHelper.readAttr(domElement, "GroupLevel", -1));
		meta.setDtlCountEveryPage(DomHelper.readAttr(domElement, "DtlCountEveryPage", 0));
		meta.setFilter(DomHelper.readAttr(domElement, "Filter", ""));
	}

	public void save(Document doc, Element domElement, MetaReportGridRow meta, int step) {
		DomHelper.writeAttr(domElement, "Type", ReportRowType.toString(meta.getType()), "");
		// Height, GroupLevel and DtlCountEveryPage are unboxed with intValue, so save needs each
		// of them to be non-null; load sets all three, reading 0, -1 and 0 when the attribute is
		// absent.
		DomHelper.writeAttr(domElement, "Height", meta.getHeight().intValue(), 0);
		DomHelper.writeAttr(domElement, "TableKey", meta.getTableKey(), "");
		DomHelper.writeAttr(domElement, "BackColor", meta.getBackColor(), "");
		DomHelper.writeAttr(domElement, "LineBreak", meta.isLineBreak(), false);
		DomHelper.writeAttr(domElement, "PageBreak", meta.isPageBreak(), false);
		DomHelper.writeAttr(domElement, "GroupKey", meta.getGroupKey(), "");
		DomHelper.writeAttr(domElement, "GroupLevel", meta.getGroupLevel().intValue(), -1);
		DomHelper.writeAttr(domElement, "DtlCountEveryPage", meta.getDtlCountEveryPage().intValue(), 0);
		DomHelper.writeAttr(domElement, "Filter", meta.getFilter(), "");
	}
}
