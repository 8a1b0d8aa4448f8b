/*
 * Maps a diagram Line element: the shared element attributes go through the parent action, then
 * the From and To integers are stored as the line's from and to IDs.
 */
package com.vellelia.yes.meta.persist.dom.businessdiagram.action;

import com.vellelia.yes.meta.persist.dom.businessdiagram.MetaBusinessDiagramConstants;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagramLine;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A diagram line: the element attributes plus the IDs of the nodes it joins (From, To).
 */
public class MetaBusinessDiagramLineAction extends MetaBusinessDiagramElementAction<MetaBusinessDiagramLine> {

	@Override
	public void load(Document document, Element element, MetaBusinessDiagramLine meta, int runType) {
		// The parent fills ID, Key, Caption, Type and Status first.
		super.load(document, element, meta, runType);
		// From and To default to -1, the same default the parent uses for ID, so a line's
		// endpoints and a node's ID share one default.
		meta.setFromID(DomHelper.readAttr(element, MetaBusinessDiagramConstants.From, -1));
		meta.setToID(DomHelper.readAttr(element, MetaBusinessDiagramConstants.To, -1));
	}

	@Override
	public void save(Document document, Element element, MetaBusinessDiagramLine meta, int runType) {
		super.save(document, element, meta, runType);
		// The attribute names come from the constants From and To, while the getters are getFromID
		// and getToID.
		DomHelper.writeAttr(element, MetaBusinessDiagramConstants.From, meta.getFromID(), -1);
		DomHelper.writeAttr(element, MetaBusinessDiagramConstants.To, meta.getToID(), -1);
	}
}
