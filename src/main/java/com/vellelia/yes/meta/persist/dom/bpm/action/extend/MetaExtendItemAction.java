/*
 * Copies the three string attributes Key, Path and Description between an ExtendItem element and a
 * MetaExtendItem, and load and save handle the same names in the same order.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.extend;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExtendItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ExtendItem element.
 */
public class MetaExtendItemAction extends BaseDomAction<MetaExtendItem> {

	@Override
	public void load(Document document, Element element, MetaExtendItem meta, int runType) {
		// Each read passes the empty string as its default, the same default save passes for that
		// name. A name or default changed on one side must change on the other, or a saved item
		// will not load back the same way.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setPath(DomHelper.readAttr(element, "Path", ""));
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
	}

	@Override
	public void save(Document document, Element element, MetaExtendItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Path", meta.getPath(), "");
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
	}
}
