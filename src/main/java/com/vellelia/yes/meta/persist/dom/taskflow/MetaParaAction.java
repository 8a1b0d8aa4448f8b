/*
 * Maps the Key, Value and Type attributes of a Para element onto a MetaPara and back. Key and
 * Value are strings that default to empty. Type is numeric with a default of 0 on both sides, so a
 * Para without Type loads with type 0.
 */
package com.vellelia.yes.meta.persist.dom.taskflow;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.taskflow.node.MetaPara;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Para element.
 */
public class MetaParaAction extends BaseDomAction<MetaPara> {

	@Override
	public void load(Document document, Element element, MetaPara meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setValue(DomHelper.readAttr(element, "Value", ""));
		meta.setType(DomHelper.readAttr(element, "Type", 0));
	}

	@Override
	public void save(Document document, Element element, MetaPara meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Value", meta.getValue(), "");
		DomHelper.writeAttr(element, "Type", meta.getType(), 0);
	}
}
