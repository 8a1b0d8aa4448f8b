/*
 * Copies a report data Table element to a MetaReportDataTable and back. Key, Caption and
 * Description use literal names. DBTableKey, the statement, the filter and the source type use
 * names held in MetaReportConstants, so those attribute names are fixed in that class. Every value
 * is a string except the source type, which is an integer.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportConstants;
import com.vellelia.yigo.meta.report.MetaReportDataTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Table element.
 */
public class MetaReportDataTableAction extends BaseDomAction<MetaReportDataTable> {

	@Override
	public void load(Document document, Element element, MetaReportDataTable meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
		// This constant holds the attribute name, so changing it in MetaReportConstants renames
		// the attribute for both load and save.
		meta.setDBTableKey(DomHelper.readAttr(element, MetaReportConstants.TABLE_DB_TABLE_KEY, ""));
		meta.setStateument(DomHelper.readAttr(element, MetaReportConstants.TABLE_STATEMENT, ""));
		meta.setFilter(DomHelper.readAttr(element, MetaReportConstants.TABLE_FILTER, ""));
		// readInt takes a boxed Integer, and save passes Integer.valueOf(-1) back to writeAttr, so
		// changing the fallback means editing both lines.
		meta.setSourceType(DomHelper.readInt(element, MetaReportConstants.TABLE_SOURCE_TYPE, Integer.valueOf(-1)));
	}

	@Override
	public void save(Document document, Element element, MetaReportDataTable meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
		DomHelper.writeAttr(element, MetaReportConstants.TABLE_DB_TABLE_KEY, meta.getDBTableKey(), "");
		DomHelper.writeAttr(element, MetaReportConstants.TABLE_STATEMENT, meta.getStateument(), "");
		DomHelper.writeAttr(element, MetaReportConstants.TABLE_FILTER, meta.getFilter(), "");
		DomHelper.writeAttr(element, MetaReportConstants.TABLE_SOURCE_TYPE, meta.getSourceType(), Integer.valueOf(-1));
	}
}
