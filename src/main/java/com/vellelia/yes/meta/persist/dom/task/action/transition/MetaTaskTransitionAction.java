/*
 * Generic mapping for task transition elements that reads and writes Key, Caption and
 * TargetNodeKey with empty-string defaults. TargetNodeKey is kept as a plain key string, and
 * nothing here checks that a node with that key exists. The type parameter lets transition
 * subtypes reuse this mapping.
 */
package com.vellelia.yes.meta.persist.dom.task.action.transition;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.task.transition.MetaTaskTransition;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a MetaTaskTransition element.
 */
public class MetaTaskTransitionAction<T extends MetaTaskTransition> extends BaseDomAction<T> {

	@Override
	public void load(Document document, Element element, T meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setTargetNodeKey(DomHelper.readAttr(element, "TargetNodeKey", ""));
	}

	@Override
	public void save(Document document, Element element, T meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "TargetNodeKey", meta.getTargetNodeKey(), "");
	}
}
