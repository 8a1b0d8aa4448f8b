/*
 * Copies a MetaRelationNode's caption, data-object and relation keys, numeric ID and X/Y position
 * to and from attributes of its element. String attributes fall back to an empty string, and X and
 * Y fall back to -1 on both load and save.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelationNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRelationNodeAction extends BaseDomAction<MetaRelationNode> {

	@Override
	public void load(Document document, Element element, MetaRelationNode meta, int runType) {
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setDataobjectkey(DomHelper.readAttr(element, "DataObjectKey", ""));
		meta.setRelationkey(DomHelper.readAttr(element, "RelationKey", ""));
		// The int read for ID is wrapped in an Integer before it reaches the setter; an element
		// without an ID attribute gets 1.
		meta.setId(new Integer(DomHelper.readAttr(element, "ID", 1)));
		// X and Y use -1 as their fallback, the same value save passes, so a node without a stored
		// position reads back as -1, -1.
		meta.setX(new Integer(DomHelper.readAttr(element, "X", -1)));
		meta.setY(new Integer(DomHelper.readAttr(element, "Y", -1)));
	}

	@Override
	public void save(Document document, Element element, MetaRelationNode meta, int runType) {
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "DataObjectKey", meta.getDataobjectkey(), "");
		DomHelper.writeAttr(element, "RelationKey", meta.getRelationkey(), "");
		DomHelper.writeAttr(element, "ID", meta.getId(), -1);
		DomHelper.writeAttr(element, "X", meta.getX(), -1);
		DomHelper.writeAttr(element, "Y", meta.getY(), -1);
	}

}
