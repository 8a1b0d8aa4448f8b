package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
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
		meta.setDBTableKey(DomHelper.readAttr(element, "DBTableKey", ""));
		meta.setStateument(DomHelper.readAttr(element, "Stateument", ""));
		meta.setFilter(DomHelper.readAttr(element, "Filter", ""));
		meta.setSourceType(DomHelper.readInt(element, "SourceType", Integer.valueOf(-1)));
	}

	@Override
	public void save(Document document, Element element, MetaReportDataTable meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
		DomHelper.writeAttr(element, "DBTableKey", meta.getDBTableKey(), "");
		DomHelper.writeAttr(element, "Stateument", meta.getStateument(), "");
		DomHelper.writeAttr(element, "Filter", meta.getFilter(), "");
		DomHelper.writeAttr(element, "SourceType", meta.getSourceType(), Integer.valueOf(-1));
	}
}
