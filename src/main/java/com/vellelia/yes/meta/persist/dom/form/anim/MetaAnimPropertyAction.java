/*
 * Maps the Key and Value strings of an animation property between an XML element and a
 * MetaAnimProperty.
 */
package com.vellelia.yes.meta.persist.dom.form.anim;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.anim.MetaAnimProperty;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a AnimProperty element.
 */
public class MetaAnimPropertyAction extends BaseDomAction<MetaAnimProperty> {

	/**
	 * Each attribute is read with an empty-string fallback.
	 */
	@Override
	public void load(Document document, Element element, MetaAnimProperty meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setValue(DomHelper.readAttr(element, "Value", ""));
	}

	/**
	 * Uses the same names and empty defaults as load; change both together.
	 */
	@Override
	public void save(Document document, Element element, MetaAnimProperty meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Value", meta.getValue(), "");
	}
}
