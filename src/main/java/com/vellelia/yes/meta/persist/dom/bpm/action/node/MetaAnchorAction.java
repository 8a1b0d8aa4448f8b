/*
 * Extends the node mapping for an Anchor element with one integer attribute, StraightNodeID, which
 * is handled after the attributes MetaNodeAction handles.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaAnchor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Anchor element.
 */
public class MetaAnchorAction extends MetaNodeAction<MetaAnchor> {

	@Override
	public void load(Document document, Element element, MetaAnchor meta, int runType) {
		// The super call comes first, so the inherited node attributes are filled before the
		// anchor's own.
		super.load(document, element, meta, runType);
		// StraightNodeID is an integer with -1 as its default, the same default save passes.
		meta.setStraightNodeID(DomHelper.readAttr(element, "StraightNodeID", -1));
	}

	@Override
	public void save(Document document, Element element, MetaAnchor meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "StraightNodeID", meta.getStraightNodeID(), -1);
	}
}
