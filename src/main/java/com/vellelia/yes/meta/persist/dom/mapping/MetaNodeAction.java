package com.vellelia.yes.meta.persist.dom.mapping;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.mapping.MetaNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the Key, ID, Caption and JoinPrimary attributes that every mapping node has; the node kinds
 * add their own attributes on top. The RelationCollection child goes through the map.
 */
public class MetaNodeAction<T extends MetaNode> extends BaseDomAction<T> {

	@Override
	public void load(Document document, Element element, T meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setID(DomHelper.readAttr(element, MetaMappingConstants.ID, -1));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setJoinPrimary(DomHelper.readAttr(element, MetaMappingConstants.JOIN_PRIMARY, false));
	}

	@Override
	public void save(Document document, Element element, T meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, MetaMappingConstants.ID, meta.getID(), -1);
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, MetaMappingConstants.JOIN_PRIMARY, meta.isJoinPrimary(), false);
	}
}
