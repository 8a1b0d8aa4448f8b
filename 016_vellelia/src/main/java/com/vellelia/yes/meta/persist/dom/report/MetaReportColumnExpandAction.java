package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportColumnExpand;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ColumnExpand element.
 */
public class MetaReportColumnExpandAction extends BaseDomAction<MetaReportColumnExpand> {

	@Override
	public void load(Document document, Element element, MetaReportColumnExpand meta, int runType) {
		meta.setExpandType(DomHelper.readAttr(element, "ExpandType", -1));
		meta.setSourceType(DomHelper.readAttr(element, "SourceType", -1));
		meta.setColumnKey(DomHelper.readAttr(element, "ColumnKey", ""));
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setType(DomHelper.readAttr(element, "Type", 0));
		meta.setRunType(DomHelper.readAttr(element, "RunType", -1));
		meta.setContent(DomHelper.readCDATAContent(element));
	}

	@Override
	public void save(Document document, Element element, MetaReportColumnExpand meta, int runType) {
		DomHelper.writeAttr(element, "ExpandType", meta.getExpandType(), -1);
		DomHelper.writeAttr(element, "SourceType", meta.getSourceType(), -1);
		DomHelper.writeAttr(element, "ColumnKey", meta.getColumnKey(), "");
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Type", meta.getType(), 0);
		DomHelper.writeAttr(element, "RunType", meta.getRunType(), -1);
		DomHelper.writeCDATAContent(document, element, meta.getContent());
	}
}
