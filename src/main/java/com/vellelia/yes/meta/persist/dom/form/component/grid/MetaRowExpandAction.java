/*
 * Reads a RowExpand element into a MetaRowExpand and writes it back, adding ExpandType, ItemKey
 * and CellKey to what the MetaBaseScriptAction base handles. The base step runs first in both load
 * and save. The three own attributes follow, with defaults of 0, empty and empty on both sides.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.MetaRowExpand;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a RowExpand element.
 */
public class MetaRowExpandAction extends MetaBaseScriptAction<MetaRowExpand> {

	@Override
	public void load(Document document, Element element, MetaRowExpand meta, int runType) {
		super.load(document, element, meta, runType);
		// An absent ExpandType loads as 0, the same value save passes as its default.
		meta.setExpandType(DomHelper.readAttr(element, "ExpandType", 0));
		meta.setItemKey(DomHelper.readAttr(element, "ItemKey", ""));
		meta.setCellKey(DomHelper.readAttr(element, "CellKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaRowExpand meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "ExpandType", meta.getExpandType(), 0);
		DomHelper.writeAttr(element, "ItemKey", meta.getItemKey(), "");
		DomHelper.writeAttr(element, "CellKey", meta.getCellKey(), "");
	}
}
