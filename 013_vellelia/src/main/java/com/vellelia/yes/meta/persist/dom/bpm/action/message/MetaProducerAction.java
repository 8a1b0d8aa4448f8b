/*
 * Moves a message producer's destination, send implementation, resend count and timeout between an
 * XML element and a MetaProducer, in both directions.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.message;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.message.MetaProducer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaProducerAction extends BaseDomAction<MetaProducer> {

	@Override
	public void load(Document doc, Element node, MetaProducer meta, int runType) {
		meta.setDestination(DomHelper.readAttr(node, "Destination", ""));
		meta.setMessageSendImpl(DomHelper.readAttr(node, "MessageSendImpl", ""));
		meta.setResendTimes(DomHelper.readAttr(node, "ResendTimes", 0));
		// The long cast gives a long default of -1 for the timeout.
		meta.setTimeout(DomHelper.readAttr(node, "Timeout", (long) -1));
	}

	@Override
	public void save(Document doc, Element node, MetaProducer meta, int runType) {
		DomHelper.writeAttr(node, "Destination", meta.getDestination(), "");
		DomHelper.writeAttr(node, "MessageSendImpl", meta.getMessageSendImpl(), "");
		DomHelper.writeAttr(node, "ResendTimes", meta.getResendTimes(), 0);
		// The long timeout is converted to an integer before it is written against the -1 default.
		DomHelper.writeAttr(node, "Timeout", TypeConvertor.toInteger(meta.getTimeout()), -1);
	}
	
}
