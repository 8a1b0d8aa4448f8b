/*
 * Copies a message element's attributes into MetaMessage on load and back onto the element on
 * save. Each attribute uses one default in both directions: empty string for the four text
 * attributes, 0 for ResendTimes and -1 for Timeout.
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
	public void load(Document document, Element element, MetaMessage obj, int runType) {
		obj.setDestination(DomHelper.readAttr(element, "Destination", ""));
		obj.setDefaultMessage(DomHelper.readAttr(element, "DefaultMessage", ""));
		obj.setGeneratorImpl(DomHelper.readAttr(element, "GeneratorImpl", ""));
		obj.setSendImpl(DomHelper.readAttr(element, "SendImpl", ""));
		obj.setResendTimes(DomHelper.readAttr(element, "ResendTimes", 0));
		// The long default -1L selects the long-valued read, so Timeout is held as a long on the
		// meta object.
		obj.setTimeout(DomHelper.readAttr(element, "Timeout", -1L));
	}

	@Override
	public void save(Document document, Element element, MetaMessage obj, int runType) {
		DomHelper.writeAttr(element, "DefaultMessage", obj.getDefaultMessage(), "");
		DomHelper.writeAttr(element, "GeneratorImpl", obj.getGeneratorImpl(), "");
		DomHelper.writeAttr(element, "SendImpl", obj.getSendImpl(), "");
		DomHelper.writeAttr(element, "Destination", obj.getDestination(), "");
		DomHelper.writeAttr(element, "ResendTimes", obj.getResendTimes(), 0);
		// The long timeout is turned into an Integer through TypeConvertor and written as an int.
		// Its default is the int -1, which matches load's -1L.
		DomHelper.writeAttr(element, "Timeout", TypeConvertor.toInteger(Long.valueOf(obj.getTimeout())).intValue(), -1);
	}
}
