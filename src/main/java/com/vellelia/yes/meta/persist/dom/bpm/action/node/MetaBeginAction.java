/*
 * Handles a Begin element: the node attributes go through MetaNodeAction, and a Status string is
 * set on the MetaBegin.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaBegin;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Begin element.
 */
public class MetaBeginAction extends MetaNodeAction<MetaBegin> {

	@Override
	public void load(Document document, Element element, MetaBegin meta, int runType) {
		// The node attributes are read before Status.
		super.load(document, element, meta, runType);
		// Status takes the empty string as its default, in step with save.
		meta.setStatus(DomHelper.readAttr(element, "Status", ""));
	}

	@Override
	public void save(Document document, Element element, MetaBegin meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "Status", meta.getStatus(), "");
	}
}
