package com.vellelia.yes.meta.persist.dom.bpm.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.AbstractBPMElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The attributes every process element (node or transition) carries: Key, ID and Caption. The
 * node and transition actions add their own after these, on the same element.
 */
public class MetaBPMElementAction<T extends AbstractBPMElement> extends BaseDomAction<T> {

	@Override
	public void load(Document document, Element element, T meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// A missing ID reads as -1 here, while the Association and DefaultSequenceFlow actions
		// default ID to 0. Keep save's default in step with this one.
		meta.setID(DomHelper.readAttr(element, "ID", -1));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
	}

	@Override
	public void save(Document document, Element element, T meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "ID", meta.getID(), -1);
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
	}
}
