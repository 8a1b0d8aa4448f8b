/*
 * Maps a relation Line element to a MetaRelationLine and back: SQL text, next column, target node
 * ID, table and column keys, caption and ID.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelationLine;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Line element.
 */
public class MetaRelationLineAction extends BaseDomAction<MetaRelationLine> {

	@Override
	public void load(Document document, Element element, MetaRelationLine meta, int runType) {
		meta.setExplandSQL(DomHelper.readAttr(element, "ExplandSQL", ""));
		meta.setNextColumn(DomHelper.readAttr(element, "NextColumn", ""));
		// TgtNodeID and ID are read with readInt and a null default rather than the 0 the flow
		// actions use; save passes null as their default too.
		meta.setTgtnodeID(DomHelper.readInt(element, "TgtNodeID", null));
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
		meta.setColumnKey(DomHelper.readAttr(element, "ColumnKey", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setID(DomHelper.readInt(element, "ID", null));
	}

	@Override
	public void save(Document document, Element element, MetaRelationLine meta, int runType) {
		DomHelper.writeAttr(element, "ExplandSQL", meta.getExplandSQL(), "");
		DomHelper.writeAttr(element, "NextColumn", meta.getNextColumn(), "");
		// Save writes the TgtNodeID attribute from getTgtnodeID, so the attribute name and the
		// getter differ in letter case.
		DomHelper.writeAttr(element, "TgtNodeID", meta.getTgtnodeID(), null);
		DomHelper.writeAttr(element, "TableKey", meta.getTableKey(), "");
		DomHelper.writeAttr(element, "ColumnKey", meta.getColumnKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "ID", meta.getID(), null);
	}
}
