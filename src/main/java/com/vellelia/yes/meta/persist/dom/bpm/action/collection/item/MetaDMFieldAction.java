/*
 * Copies a Field element's key, source field key, integer Type and constant value into a
 * MetaDMField and writes them back on save.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.migration.MetaDMField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Field element.
 */
public class MetaDMFieldAction extends BaseDomAction<MetaDMField> {

	@Override
	public void load(Document document, Element element, MetaDMField meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setSourceFieldKey(DomHelper.readAttr(element, "SourceFieldKey", ""));
		// Type is read as an int with default 0; save passes 0 too, so the pair must be changed
		// together.
		meta.setType(DomHelper.readAttr(element, "Type", 0));
		// ConstValue is held as a string whatever Type says; no conversion happens here.
		meta.setConstValue(DomHelper.readAttr(element, "ConstValue", ""));
	}

	@Override
	public void save(Document document, Element element, MetaDMField meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "SourceFieldKey", meta.getSourceFieldKey(), "");
		DomHelper.writeAttr(element, "Type", meta.getType(), 0);
		DomHelper.writeAttr(element, "ConstValue", meta.getConstValue(), "");
	}
}
