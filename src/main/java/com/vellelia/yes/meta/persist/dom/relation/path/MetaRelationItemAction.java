/*
 * Moves a MetaRelationItem to and from one XML element: table key, column key, caption, target
 * node ID, next column, ExplandSQL text and the item's own ID. save writes the same seven
 * attributes as load but in a different order. The document and version are not used.
 */
package com.vellelia.yes.meta.persist.dom.relation.path;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.path.line.MetaRelationItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRelationItemAction extends BaseDomAction<MetaRelationItem> {

	public MetaRelationItemAction() {
	}

	@Override
	public void load(Document doc, Element ele, MetaRelationItem obj, int version) {
		obj.setTableKey(DomHelper.readAttr(ele, "TableKey", ""));
		obj.setColumnKey(DomHelper.readAttr(ele, "ColumnKey", ""));
		obj.setCaption(DomHelper.readAttr(ele, "Caption", ""));
		// Both integer attributes, tgtnodeID and ID, load as 1 when absent, and save also passes 1
		// as their default.
		obj.setTgtnodeID(new Integer(DomHelper.readAttr(ele, "tgtnodeID", 1)));
		obj.setNextColumn(DomHelper.readAttr(ele, "NextColumn", ""));
		obj.setExplandSQL(DomHelper.readAttr(ele, "ExplandSQL", ""));
		obj.setID(new Integer(DomHelper.readAttr(ele, "ID", 1)));
	}

	@Override
	public void save(Document doc, Element ele, MetaRelationItem obj, int version) {
		DomHelper.writeAttr(ele, "TableKey", obj.getTableKey(), "");
		DomHelper.writeAttr(ele, "Caption", obj.getCaption(), "");
		DomHelper.writeAttr(ele, "ColumnKey", obj.getColumnKey(), "");
		DomHelper.writeAttr(ele, "tgtnodeID", obj.getTgtnodeID().intValue(), 1);
		DomHelper.writeAttr(ele, "NextColumn", obj.getNextColumn(), "");
		DomHelper.writeAttr(ele, "ExplandSQL", obj.getExplandSQL(), "");
		// Both Integer getters are unboxed, so tgtnodeID and ID must be non-null before saving.
		DomHelper.writeAttr(ele, "ID", obj.getID().intValue(), 1);
	}
}
