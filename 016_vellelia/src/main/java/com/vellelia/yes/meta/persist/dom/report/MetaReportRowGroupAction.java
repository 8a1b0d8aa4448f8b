package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportRowGroup;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a RowGroup element.
 */
public class MetaReportRowGroupAction extends BaseDomAction<MetaReportRowGroup> {

	@Override
	public void load(Document document, Element element, MetaReportRowGroup meta, int runType) {
		meta.setItemKey(DomHelper.readAttr(element, "ItemKey", ""));
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setType(DomHelper.readAttr(element, "Type", 0));
		meta.setRunType(DomHelper.readAttr(element, "RunType", -1));
		meta.setContent(DomHelper.readCDATAContent(element));
	}

	@Override
	public void save(Document document, Element element, MetaReportRowGroup meta, int runType) {
		DomHelper.writeAttr(element, "ItemKey", meta.getItemKey(), "");
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Type", meta.getType(), 0);
		DomHelper.writeAttr(element, "RunType", meta.getRunType(), -1);
		DomHelper.writeCDATAContent(document, element, meta.getContent());
	}
}
