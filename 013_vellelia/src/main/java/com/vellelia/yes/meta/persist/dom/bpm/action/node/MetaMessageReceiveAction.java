/*
 * Loads and saves a message-receive node, adding a condition string and a message count to the
 * attributes that every node action handles through super.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaMessageReceive;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMessageReceiveAction extends MetaNodeAction<MetaMessageReceive> {

	@Override
	public void load(Document doc, Element node, MetaMessageReceive meta, int runType) {
		super.load(doc, node, meta, runType);
		meta.setCondition(DomHelper.readAttr(node, "Condition", ""));
		// Load and save both use 1 as the MessageCount default, so a count of 1 round-trips
		// unchanged.
		meta.setMessageCount(DomHelper.readAttr(node, "MessageCount", 1));
	}

	@Override
	public void save(Document doc, Element node, MetaMessageReceive meta, int runType) {
		super.save(doc, node, meta, runType);
		DomHelper.writeAttr(node, "Condition", meta.getCondition(), "");
		DomHelper.writeAttr(node, "MessageCount", meta.getMessageCount(), 1);
	}

}
