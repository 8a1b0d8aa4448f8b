/*
 * Persists a decision node: the shared node attributes from MetaNodeAction plus one Condition
 * string.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaDecision;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDecisionAction extends MetaNodeAction<MetaDecision> {

	@Override
	public void load(Document doc, Element eleEntity, MetaDecision meta, int contentType) {
		super.load(doc, eleEntity, meta, contentType);
		// Condition is read after the superclass attributes. It is a plain string, and load and
		// save both use empty as its fallback.
		meta.setCondition(DomHelper.readAttr(eleEntity, "Condition", ""));
	}

	@Override
	public void save(Document doc, Element eleEntity, MetaDecision meta, int contentType) {
		super.save(doc, eleEntity, meta, contentType);
		DomHelper.writeAttr(eleEntity, "Condition", meta.getCondition(), "");
	}
}
