/*
 * Moves a producer element's four attributes between XML and MetaProducer, using the same defaults
 * on load and save: empty string for Destination and MessageSendImpl, 0 for ResendTimes, and -1
 * for Timeout.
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
	public void load(Document document, Element element, MetaProducer obj, int runType) {
		obj.setDestination(DomHelper.readAttr(element, "Destination", ""));
		obj.setMessageSendImpl(DomHelper.readAttr(element, "MessageSendImpl", ""));
		obj.setResendTimes(DomHelper.readAttr(element, "ResendTimes", 0));
		obj.setTimeout(DomHelper.readAttr(element, "Timeout", -1L));
	}

	@Override
	public void save(Document document, Element element, MetaProducer obj, int runType) {
		DomHelper.writeAttr(element, "Destination", obj.getDestination(), "");
		DomHelper.writeAttr(element, "MessageSendImpl", obj.getMessageSendImpl(), "");
		DomHelper.writeAttr(element, "ResendTimes", obj.getResendTimes(), 0);
		// Timeout is held as a long but written as an int: TypeConvertor turns it into an Integer,
		// and the -1 default mirrors load's -1L.
		DomHelper.writeAttr(element, "Timeout", TypeConvertor.toInteger(Long.valueOf(obj.getTimeout())).intValue(), -1);
	}
}
