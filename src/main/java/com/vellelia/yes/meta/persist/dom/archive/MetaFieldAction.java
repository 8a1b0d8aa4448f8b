/*
 * Reads and writes a Field element's Key as text, and its ConditionType and DateType as integers,
 * on a MetaField.
 */
package com.vellelia.yes.meta.persist.dom.archive;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.archive.MetaField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Field element.
 */
public class MetaFieldAction extends BaseDomAction<MetaField> {

	@Override
	public void load(Document document, Element element, MetaField meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// Both numeric attributes take 0 as their default, the same value save passes.
		meta.setConditionType(DomHelper.readAttr(element, "ConditionType", 0));
		meta.setDateType(DomHelper.readAttr(element, "DateType", 0));
	}

	/**
	 * Attributes are written in the same order load reads them.
	 */
	@Override
	public void save(Document document, Element element, MetaField meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "ConditionType", meta.getConditionType(), 0);
		DomHelper.writeAttr(element, "DateType", meta.getDateType(), 0);
	}
}
