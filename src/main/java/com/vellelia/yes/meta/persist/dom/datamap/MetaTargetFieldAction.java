/*
 * Moves a target field's Key, Definition, Type and Condition between the element and a
 * MetaTargetField. Type is an int with default 0, and the rest are strings with default "". Load
 * and save pair each attribute with the same default.
 */
package com.vellelia.yes.meta.persist.dom.datamap;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a TargetField element.
 */
public class MetaTargetFieldAction extends BaseDomAction<MetaTargetField> {

	@Override
	public void load(Document document, Element element, MetaTargetField meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setDefinition(DomHelper.readAttr(element, "Definition", ""));
		// Type is read through the int overload of readAttr with 0 as the default.
		meta.setType(DomHelper.readAttr(element, "Type", 0));
		meta.setCondition(DomHelper.readAttr(element, "Condition", ""));
	}

	@Override
	public void save(Document document, Element element, MetaTargetField meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Definition", meta.getDefinition(), "");
		// Type is written with the same 0 default that load uses.
		DomHelper.writeAttr(element, "Type", meta.getType(), 0);
		DomHelper.writeAttr(element, "Condition", meta.getCondition(), "");
	}
}
