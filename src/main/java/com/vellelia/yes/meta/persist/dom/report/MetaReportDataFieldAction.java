/*
 * Copies the Key, Caption, Description and DBFieldKey attributes of a report data Field element to
 * a MetaReportDataField and back, all four as strings with an empty fallback and the same names on
 * both sides.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportDataField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Field element.
 */
public class MetaReportDataFieldAction extends BaseDomAction<MetaReportDataField> {

	@Override
	public void load(Document document, Element element, MetaReportDataField meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
		meta.setDBFieldKey(DomHelper.readAttr(element, "DBFieldKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaReportDataField meta, int runType) {
		// save writes the attributes in the same order as load. All names here are literal
		// strings, whereas the table action takes some of its names from MetaReportConstants.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
		DomHelper.writeAttr(element, "DBFieldKey", meta.getDBFieldKey(), "");
	}
}
