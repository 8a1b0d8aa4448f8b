/*
 * Generic base for task node elements: load and save handle the ID, Key and Caption attributes
 * shared by every node. Subclasses call these first, then handle their own attributes. ID is
 * numeric with a default of 0 on both sides.
 */
package com.vellelia.yes.meta.persist.dom.task.action.node;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.task.node.MetaTaskNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a MetaTaskNode element.
 */
public class MetaTaskNodeAction<T extends MetaTaskNode> extends BaseDomAction<T> {

	@Override
	public void load(Document document, Element element, T meta, int runType) {
		meta.setID(DomHelper.readAttr(element, "ID", 0));
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
	}

	@Override
	public void save(Document document, Element element, T meta, int runType) {
		DomHelper.writeAttr(element, "ID", meta.getID(), 0);
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
	}
}
