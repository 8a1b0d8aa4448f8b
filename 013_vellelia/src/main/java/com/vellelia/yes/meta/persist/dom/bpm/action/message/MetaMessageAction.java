/*
 * Reads a message definition's attributes from an XML element into a MetaMessage and writes them
 * back out. Each attribute has a default that is passed both on read and on write.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.message;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.message.MetaMessage;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMessageAction extends BaseDomAction<MetaMessage> {

	@Override
	public void load(Document doc, Element node, MetaMessage meta, int runType) {
		meta.setDestination(DomHelper.readAttr(node, "Destination", ""));
		meta.setDefaultMessage(DomHelper.readAttr(node, "DefaultMessage", ""));
		meta.setGeneratorImpl(DomHelper.readAttr(node, "GeneratorImpl", ""));
		meta.setSendImpl(DomHelper.readAttr(node, "SendImpl", ""));
		meta.setResendTimes(DomHelper.readAttr(node, "ResendTimes", 0));
		// The cast makes the default a long, matching the long timeout; an absent Timeout gives
		// -1.
		meta.setTimeout(DomHelper.readAttr(node, "Timeout", (long) -1));
	}

	@Override
	public void save(Document doc, Element node, MetaMessage meta, int runType) {
		// The write order differs from the read order, but XML attributes are unordered, so this
		// does not change what load reads back.
		DomHelper.writeAttr(node, "DefaultMessage", meta.getDefaultMessage(), "");
		DomHelper.writeAttr(node, "GeneratorImpl", meta.getGeneratorImpl(), "");
		DomHelper.writeAttr(node, "SendImpl", meta.getSendImpl(), "");
		DomHelper.writeAttr(node, "Destination", meta.getDestination(), "");
		DomHelper.writeAttr(node, "ResendTimes", meta.getResendTimes(), 0);
		// The timeout is held as a long but is converted with TypeConvertor.toInteger before
		// writing, so the value compared with the -1 default is the integer form.
		DomHelper.writeAttr(node, "Timeout", TypeConvertor.toInteger(meta.getTimeout()), -1);
	}

}
