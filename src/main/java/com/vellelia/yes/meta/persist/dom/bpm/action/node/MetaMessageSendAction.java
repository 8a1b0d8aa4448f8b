/*
 * Handles a MessageSend element: the node attributes go through MetaNodeAction, then one integer,
 * ReceiverID, is set on the MetaMessageSend.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaMessageSend;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a MessageSend element.
 */
public class MetaMessageSendAction extends MetaNodeAction<MetaMessageSend> {

	@Override
	public void load(Document document, Element element, MetaMessageSend meta, int runType) {
		super.load(document, element, meta, runType);
		// ReceiverID is read as an int with -1 as its default. save passes -1 too, so the two
		// sides agree.
		meta.setReceiverID(DomHelper.readAttr(element, "ReceiverID", -1));
	}

	@Override
	public void save(Document document, Element element, MetaMessageSend meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "ReceiverID", meta.getReceiverID(), -1);
	}
}
