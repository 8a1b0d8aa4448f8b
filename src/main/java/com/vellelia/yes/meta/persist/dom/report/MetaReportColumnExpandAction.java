/*
 * Builds on the script action for a report ColumnExpand element. Each method first delegates to
 * MetaBaseScriptAction, then handles ExpandType, SourceType and ColumnKey itself.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportColumnExpand;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ColumnExpand element.
 */
public class MetaReportColumnExpandAction extends MetaBaseScriptAction<MetaReportColumnExpand> {

	@Override
	public void load(Document document, Element element, MetaReportColumnExpand meta, int runType) {
		// The base class runs first, so its share of the element is handled before the three
		// column-expand attributes; save keeps the same order.
		super.load(document, element, meta, runType);
		// -1 is an int literal, so ExpandType and SourceType use the int overload; save passes -1
		// as well.
		meta.setExpandType(DomHelper.readAttr(element, "ExpandType", -1));
		meta.setSourceType(DomHelper.readAttr(element, "SourceType", -1));
		meta.setColumnKey(DomHelper.readAttr(element, "ColumnKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaReportColumnExpand meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "ExpandType", meta.getExpandType(), -1);
		DomHelper.writeAttr(element, "SourceType", meta.getSourceType(), -1);
		DomHelper.writeAttr(element, "ColumnKey", meta.getColumnKey(), "");
	}
}
