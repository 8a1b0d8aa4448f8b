/*
 * Binds a Consumer element to a MetaConsumer through one string attribute, ReceiveHandleImpl, and
 * one boolean, ReceiveMessage, which load reads and save writes.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.message;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.message.MetaConsumer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Consumer element.
 */
public class MetaConsumerAction extends BaseDomAction<MetaConsumer> {

	@Override
	public void load(Document document, Element element, MetaConsumer meta, int runType) {
		// The ReceiveHandleImpl value defaults to the empty string.
		meta.setReceiveHandleImpl(DomHelper.readAttr(element, "ReceiveHandleImpl", ""));
		// ReceiveMessage is read as a boolean with false as its default, the same default save
		// uses with isReceiveMessage.
		meta.setReceiveMessage(DomHelper.readAttr(element, "ReceiveMessage", false));
	}

	@Override
	public void save(Document document, Element element, MetaConsumer meta, int runType) {
		DomHelper.writeAttr(element, "ReceiveHandleImpl", meta.getReceiveHandleImpl(), "");
		DomHelper.writeAttr(element, "ReceiveMessage", meta.isReceiveMessage(), false);
	}
}
