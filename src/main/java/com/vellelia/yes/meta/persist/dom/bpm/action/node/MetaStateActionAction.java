/*
 * Maps a StateAction element to a MetaStateAction: the node attributes go through MetaNodeAction,
 * plus one DenyNodeKey string.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a StateAction element.
 */
public class MetaStateActionAction extends MetaNodeAction<MetaStateAction> {

	@Override
	public void load(Document document, Element element, MetaStateAction meta, int runType) {
		super.load(document, element, meta, runType);
		// DenyNodeKey defaults to the empty string in both directions, with the same name and
		// default the Audit action uses for its attribute of that name.
		meta.setDenyNodeKey(DomHelper.readAttr(element, "DenyNodeKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaStateAction meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "DenyNodeKey", meta.getDenyNodeKey(), "");
	}
}
