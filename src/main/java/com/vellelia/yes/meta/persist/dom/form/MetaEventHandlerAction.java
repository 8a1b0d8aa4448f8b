/*
 * Reads and writes an EventHandler element on top of the script handling in MetaBaseScriptAction,
 * adding an integer Trigger and a boolean MergeEvent.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaEventHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a EventHandler element.
 */
public class MetaEventHandlerAction extends MetaBaseScriptAction<MetaEventHandler> {

	@Override
	public void load(Document document, Element element, MetaEventHandler meta, int runType) {
		// The parent's script handling runs first and the two handler attributes are added after
		// it; save keeps the same order.
		super.load(document, element, meta, runType);
		// Trigger is an int with default 0, paired with the 0 that save writes with.
		meta.setTrigger(DomHelper.readAttr(element, "Trigger", 0));
		meta.setMergeEvent(DomHelper.readAttr(element, "MergeEvent", false));
	}

	@Override
	public void save(Document document, Element element, MetaEventHandler meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "Trigger", meta.getTrigger(), 0);
		DomHelper.writeAttr(element, "MergeEvent", meta.isMergeEvent(), false);
	}
}
