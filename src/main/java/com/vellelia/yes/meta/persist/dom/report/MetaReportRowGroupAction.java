/*
 * Builds on the script action for a report RowGroup. Each method first calls the
 * MetaBaseScriptAction version, then handles the ItemKey string.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportRowGroup;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a RowGroup element.
 */
public class MetaReportRowGroupAction extends MetaBaseScriptAction<MetaReportRowGroup> {

	@Override
	public void load(Document document, Element element, MetaReportRowGroup meta, int runType) {
		// Calling super first handles the base part of the element before ItemKey; dropping the
		// call would skip whatever the base class reads.
		super.load(document, element, meta, runType);
		meta.setItemKey(DomHelper.readAttr(element, "ItemKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaReportRowGroup meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "ItemKey", meta.getItemKey(), "");
	}
}
