/*
 * Persists a MetaTaskDecision node entirely through MetaTaskNodeAction; each override only
 * delegates to the superclass and adds no attributes of its own.
 */
package com.vellelia.yes.meta.persist.dom.task.action.node;

import com.vellelia.yigo.meta.task.node.MetaTaskDecision;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTaskDecisionAction extends MetaTaskNodeAction<MetaTaskDecision> {

	@Override
	public void load(Document doc, Element node, MetaTaskDecision obj, int version) {
		super.load(doc, node, obj, version);
	}

	@Override
	public void save(Document doc, Element node, MetaTaskDecision obj, int version) {
		super.save(doc, node, obj, version);
	}

}
