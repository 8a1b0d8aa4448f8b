/*
 * Persists an event node: the shared node attributes from MetaNodeAction plus an EventTrigger
 * string.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaEventAction extends MetaNodeAction<MetaEvent> {

	@Override
	public void load(Document doc, Element eleEntity, MetaEvent meta, int contentType) {
		super.load(doc, eleEntity, meta, contentType);
		// EventTrigger is handled after the superclass attributes. Load and save both pass an
		// empty string as its fallback.
		meta.setEventTrigger(DomHelper.readAttr(eleEntity, "EventTrigger", ""));
	}

	@Override
	public void save(Document doc, Element eleEntity, MetaEvent meta, int contentType) {
		super.save(doc, eleEntity, meta, contentType);
		DomHelper.writeAttr(eleEntity, "EventTrigger", meta.getEventTrigger(), "");
	}
}
