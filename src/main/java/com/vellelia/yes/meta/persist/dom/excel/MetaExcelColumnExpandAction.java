/*
 * Extends MetaBaseScriptAction for column-expand elements. Load and save first delegate to the
 * superclass, then handle ExpandType, SourceType, ColumnKey and ItemKey. The two int attributes
 * use readInt with a boxed -1 default, and the strings use "".
 */
package com.vellelia.yes.meta.persist.dom.excel;

import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelColumnExpand;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ColumnExpand element.
 */
public class MetaExcelColumnExpandAction extends MetaBaseScriptAction<MetaExcelColumnExpand> {

	@Override
	public void load(Document document, Element element, MetaExcelColumnExpand meta, int runType) {
		// Calls super.load first, so the superclass handles whatever MetaBaseScriptAction reads
		// before the expand-specific attributes are applied.
		super.load(document, element, meta, runType);
		// ExpandType and SourceType are read with readInt and a boxed -1 default, matching the
		// boxed -1 save passes.
		meta.setExpandType(DomHelper.readInt(element, "ExpandType", Integer.valueOf(-1)));
		meta.setSourceType(DomHelper.readInt(element, "SourceType", Integer.valueOf(-1)));
		meta.setColumnKey(DomHelper.readAttr(element, "ColumnKey", ""));
		meta.setItemKey(DomHelper.readAttr(element, "ItemKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaExcelColumnExpand meta, int runType) {
		// Calls super.save first to write the base script part, then the four expand attributes.
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "ExpandType", meta.getExpandType(), Integer.valueOf(-1));
		DomHelper.writeAttr(element, "SourceType", meta.getSourceType(), Integer.valueOf(-1));
		DomHelper.writeAttr(element, "ColumnKey", meta.getColumnKey(), "");
		DomHelper.writeAttr(element, "ItemKey", meta.getItemKey(), "");
	}
}
