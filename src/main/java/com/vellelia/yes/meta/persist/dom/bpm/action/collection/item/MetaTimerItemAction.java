/*
 * Copies the five attributes of a MetaTimerItem element to and from the model. Key, Peroid,
 * Trigger and CycleInterval are kept as text with empty fallbacks, and Repeat as a boolean that
 * falls back to false.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTimerItemAction extends BaseDomAction<MetaTimerItem> {

	@Override
	public void load(Document doc, Element node, MetaTimerItem meta,int runType) {
		meta.setKey(DomHelper.readAttr(node, "Key", ""));
		meta.setPeroid(DomHelper.readAttr(node, "Peroid", ""));
		meta.setTrigger(DomHelper.readAttr(node, "Trigger", ""));
		// Repeat is the only non-text field here; load and save both use false as its fallback,
		// which keeps the two sides in step.
		meta.setRepeat(DomHelper.readAttr(node, "Repeat", false));
		meta.setCycleInterval(DomHelper.readAttr(node, "CycleInterval", ""));
	}

	@Override
	public void save(Document doc, Element node, MetaTimerItem meta,int runType) {
		DomHelper.writeAttr(node, "Key", meta.getKey(), "");
		DomHelper.writeAttr(node, "Peroid", meta.getPeroid(), "");
		DomHelper.writeAttr(node, "Trigger", meta.getTrigger(), "");
		DomHelper.writeAttr(node, "Repeat", meta.isRepeat(), false);
		DomHelper.writeAttr(node, "CycleInterval", meta.getCycleInterval(), "");
	}

}
