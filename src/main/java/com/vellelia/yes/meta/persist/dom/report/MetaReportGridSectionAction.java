/*
 * Copies a report grid Section element to a MetaReportGridSection. Type and PageBreakPolicy are
 * enums stored by name. load reads each as text with a string fallback and converts it with the
 * type's parse method. save converts the value back with the type's toString before writing it.
 * MinFillRowCount is an int and SplitRow is a boolean.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportConstants;
import com.vellelia.yigo.meta.report.MetaReportGridSection;
import com.vellelia.yigo.meta.report.ReportSectionType;
import com.vellelia.yigo.meta.report.ReportTablePageBreakPolicy;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a report grid Section: Key, Caption, Type (by name,
 * ReportSectionType), MinFillRowCount, PageBreakPolicy (by name) and SplitRow.
 */
public class MetaReportGridSectionAction extends BaseDomAction<MetaReportGridSection> {

	@Override
	public void load(Document doc, Element element, MetaReportGridSection obj, int runMode) {
		obj.setKey(DomHelper.readAttr(element, "Key", ""));
		obj.setCaption(DomHelper.readAttr(element, "Caption", ""));
		// The fallback is the text ReportSectionType.STR_PAGE_HEAD, which is handed to parse like
		// any value read from the element. save passes the same constant, so both directions share
		// it.
		obj.setType(ReportSectionType.parse(DomHelper.readAttr(element, MetaReportConstants.SECTION_TYPE,
				ReportSectionType.STR_PAGE_HEAD)));
		obj.setMinFillRowCount(DomHelper.readAttr(element, MetaReportConstants.SECTION_MINFILLROWCOUNT, 0));
		// PageBreakPolicy follows the same read, parse, toString and write path as Type, with
		// ReportTablePageBreakPolicy.STR_None as the shared fallback.
		obj.setPageBreakPolicy(ReportTablePageBreakPolicy.parse(DomHelper.readAttr(element,
				MetaReportConstants.SECTION_PAGEBREAKPOLICY, ReportTablePageBreakPolicy.STR_None)));
		obj.setSplitRow(DomHelper.readAttr(element, MetaReportConstants.SECTION_SPLITROW, false));
	}

	@Override
	public void save(Document doc, Element element, MetaReportGridSection obj, int runMode) {
		DomHelper.writeAttr(element, "Key", obj.getKey(), "");
		DomHelper.writeAttr(element, "Caption", obj.getCaption(), "");
		DomHelper.writeAttr(element, MetaReportConstants.SECTION_TYPE, ReportSectionType.toString(obj.getType()),
				ReportSectionType.STR_PAGE_HEAD);
		DomHelper.writeAttr(element, MetaReportConstants.SECTION_MINFILLROWCOUNT, obj.getMinFillRowCount(), 0);
		DomHelper.writeAttr(element, MetaReportConstants.SECTION_PAGEBREAKPOLICY,
				ReportTablePageBreakPolicy.toString(obj.getPageBreakPolicy()), ReportTablePageBreakPolicy.STR_None);
		DomHelper.writeAttr(element, MetaReportConstants.SECTION_SPLITROW, obj.isSplitRow(), false);
	}
}
