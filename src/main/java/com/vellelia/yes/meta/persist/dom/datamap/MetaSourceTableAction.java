/*
 * Moves four attributes of a data-map source table between the element and a MetaSourceTable: Key,
 * a primary flag, TargetTableKey and Condition. The primary flag's attribute name is the constant
 * MetaMapConstants.TABLE_IS_PRIMARY rather than a literal. Load and save use the same names and
 * defaults.
 */
package com.vellelia.yes.meta.persist.dom.datamap;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a SourceTable element.
 */
public class MetaSourceTableAction extends BaseDomAction<MetaSourceTable> {

	@Override
	public void load(Document document, Element element, MetaSourceTable meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// The attribute name comes from MetaMapConstants.TABLE_IS_PRIMARY. Save uses the same
		// constant, so changing it renames the attribute on both sides together.
		meta.setPrimary(DomHelper.readAttr(element, MetaMapConstants.TABLE_IS_PRIMARY, false));
		meta.setTargetTableKey(DomHelper.readAttr(element, "TargetTableKey", ""));
		meta.setCondition(DomHelper.readAttr(element, "Condition", ""));
	}

	@Override
	public void save(Document document, Element element, MetaSourceTable meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		// The boolean default false matches the one used in load.
		DomHelper.writeAttr(element, MetaMapConstants.TABLE_IS_PRIMARY, meta.isPrimary(), false);
		DomHelper.writeAttr(element, "TargetTableKey", meta.getTargetTableKey(), "");
		DomHelper.writeAttr(element, "Condition", meta.getCondition(), "");
	}
}
