/*
 * Moves a split group's ColumnKey and Description strings between the element and a
 * MetaSplitGroup. Both attributes use "" as the default on read and on write.
 */
package com.vellelia.yes.meta.persist.dom.datamap.split;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.split.MetaSplitGroup;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the ColumnKey and Description attributes of a split group element.
 */
public class MetaSplitGroupAction extends BaseDomAction<MetaSplitGroup> {

	@Override
	public void load(Document document, Element element, MetaSplitGroup meta, int runType) {
		// ColumnKey is taken as a raw string; no check is made that it names an existing column.
		meta.setColumnKey(DomHelper.readAttr(element, "ColumnKey", ""));
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
	}

	@Override
	public void save(Document document, Element element, MetaSplitGroup meta, int runType) {
		// Writes the same two attributes in the same order as load, each with the "" default.
		DomHelper.writeAttr(element, "ColumnKey", meta.getColumnKey(), "");
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
	}
}
