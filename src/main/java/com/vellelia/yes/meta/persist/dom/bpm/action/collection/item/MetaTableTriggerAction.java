/*
 * Maps the Key and ColumnListStr attributes of a TableTrigger element to and from a
 * MetaTableTrigger.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaTableTrigger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a TableTrigger element.
 */
public class MetaTableTriggerAction extends BaseDomAction<MetaTableTrigger> {

	@Override
	public void load(Document document, Element element, MetaTableTrigger meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// ColumnListStr is kept as a single string; it is not split into separate columns here.
		meta.setColumnListStr(DomHelper.readAttr(element, "ColumnListStr", ""));
	}

	@Override
	public void save(Document document, Element element, MetaTableTrigger meta, int runType) {
		// Save uses the same empty-string defaults as load.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "ColumnListStr", meta.getColumnListStr(), "");
	}
}
