package com.vellelia.yes.meta.persist.dom.excel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelColumnExpand;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ColumnExpand element.
 */
public class MetaExcelColumnExpandAction extends BaseDomAction<MetaExcelColumnExpand> {

	@Override
	public void load(Document document, Element element, MetaExcelColumnExpand meta, int runType) {
		meta.setExpandType(DomHelper.readInt(element, "ExpandType", Integer.valueOf(-1)));
		meta.setSourceType(DomHelper.readInt(element, "SourceType", Integer.valueOf(-1)));
		meta.setColumnKey(DomHelper.readAttr(element, "ColumnKey", ""));
		meta.setItemKey(DomHelper.readAttr(element, "ItemKey", ""));
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setType(DomHelper.readAttr(element, "Type", 0));
		meta.setRunType(DomHelper.readAttr(element, "RunType", -1));
		meta.setContent(DomHelper.readCDATAContent(element));
	}

	@Override
	public void save(Document document, Element element, MetaExcelColumnExpand meta, int runType) {
		DomHelper.writeAttr(element, "ExpandType", meta.getExpandType(), Integer.valueOf(-1));
		DomHelper.writeAttr(element, "SourceType", meta.getSourceType(), Integer.valueOf(-1));
		DomHelper.writeAttr(element, "ColumnKey", meta.getColumnKey(), "");
		DomHelper.writeAttr(element, "ItemKey", meta.getItemKey(), "");
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Type", meta.getType(), 0);
		DomHelper.writeAttr(element, "RunType", meta.getRunType(), -1);
		DomHelper.writeCDATAContent(document, element, meta.getContent());
	}
}
