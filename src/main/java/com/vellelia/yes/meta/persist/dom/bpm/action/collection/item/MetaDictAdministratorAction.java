/*
 * Copies the DictionaryKey, ItemID and Code attributes of a DictAdministrator element into a
 * MetaDictAdministrator and writes them back on save.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.MetaDictAdministrator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a DictAdministrator element.
 */
public class MetaDictAdministratorAction extends BaseDomAction<MetaDictAdministrator> {

	@Override
	public void load(Document document, Element element, MetaDictAdministrator meta, int runType) {
		meta.setDictionaryKey(DomHelper.readAttr(element, "DictionaryKey", ""));
		// ItemID is kept as a string, not a number, with an empty-string default in both
		// directions like the other two attributes.
		meta.setItemID(DomHelper.readAttr(element, "ItemID", ""));
		meta.setCode(DomHelper.readAttr(element, "Code", ""));
	}

	/**
	 * Save mirrors load attribute for attribute.
	 */
	@Override
	public void save(Document document, Element element, MetaDictAdministrator meta, int runType) {
		DomHelper.writeAttr(element, "DictionaryKey", meta.getDictionaryKey(), "");
		DomHelper.writeAttr(element, "ItemID", meta.getItemID(), "");
		DomHelper.writeAttr(element, "Code", meta.getCode(), "");
	}
}
