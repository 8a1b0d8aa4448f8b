/*
 * Maps all seven attributes of a RelationItem element onto a MetaRelationItem and back; save
 * writes them in the order load reads them.
 */
package com.vellelia.yes.meta.persist.dom.mapping;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.mapping.MetaRelationItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes a RelationItem element: Key, ID, TableKey, ColumnKey, TgtNodeID, NextColumn and
 * ExpandSQL.
 */
public class MetaRelationItemAction extends BaseDomAction<MetaRelationItem> {

	@Override
	public void load(Document document, Element element, MetaRelationItem meta, int runType) {
		// Key is named by a literal while the other attribute names come from
		// MetaMappingConstants, so renaming a constant changes the XML this class reads and
		// writes.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// ID and TgtNodeID are ints with -1 as the default; the other attributes are strings
		// defaulting to "".
		meta.setID(DomHelper.readAttr(element, MetaMappingConstants.ID, -1));
		meta.setTableKey(DomHelper.readAttr(element, MetaMappingConstants.TABLEKEY, ""));
		meta.setColumnKey(DomHelper.readAttr(element, MetaMappingConstants.COLUMNKEY, ""));
		meta.setTgtNodeID(DomHelper.readAttr(element, MetaMappingConstants.TGTNODEID, -1));
		meta.setNextColumn(DomHelper.readAttr(element, MetaMappingConstants.NEXT_COLUMN, ""));
		meta.setExpandSQL(DomHelper.readAttr(element, MetaMappingConstants.EXPAND_SQL, ""));
	}

	@Override
	public void save(Document document, Element element, MetaRelationItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		// Each default here equals the one load passes for the same attribute; keep them in step
		// when changing either side.
		DomHelper.writeAttr(element, MetaMappingConstants.ID, meta.getID(), -1);
		DomHelper.writeAttr(element, MetaMappingConstants.TABLEKEY, meta.getTableKey(), "");
		DomHelper.writeAttr(element, MetaMappingConstants.COLUMNKEY, meta.getColumnKey(), "");
		DomHelper.writeAttr(element, MetaMappingConstants.TGTNODEID, meta.getTgtNodeID(), -1);
		DomHelper.writeAttr(element, MetaMappingConstants.NEXT_COLUMN, meta.getNextColumn(), "");
		DomHelper.writeAttr(element, MetaMappingConstants.EXPAND_SQL, meta.getExpandSQL(), "");
	}
}
