/*
 * Persists a message-receive node: the shared node attributes from MetaNodeAction plus a Condition
 * string and an integer MessageCount.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaMessageReceive;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMessageReceiveAction extends MetaNodeAction<MetaMessageReceive> {

	@Override
	public void load(Document doc, Element eleEntity, MetaMessageReceive meta, int contentType) {
		super.load(doc, eleEntity, meta, contentType);
		meta.setCondition(DomHelper.readAttr(eleEntity, "Condition", ""));
		// MessageCount uses the int overloads with 1 as the fallback, unlike Condition's
		// empty-string fallback. Save passes the same 1.
		meta.setMessageCount(DomHelper.readAttr(eleEntity, "MessageCount", 1));
	}

	@Override
	public void save(Document doc, Element eleEntity, MetaMessageReceive meta, int contentType) {
		super.save(doc, eleEntity, meta, contentType);
		DomHelper.writeAttr(eleEntity, "Condition", meta.getCondition(), "");
		DomHelper.writeAttr(eleEntity, "MessageCount", meta.getMessageCount(), 1);
	}
}
