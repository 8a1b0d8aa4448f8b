/*
 * Copies the single Key attribute of a DataObjectItem element onto a MetaDataObjectItem on load
 * and back onto the element on save, with "" as the default in both directions.
 */
package com.vellelia.yes.meta.persist.dom.group;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.group.MetaDataObjectItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a DataObjectItem element.
 */
public class MetaDataObjectItemAction extends BaseDomAction<MetaDataObjectItem> {

	@Override
	public void load(Document document, Element element, MetaDataObjectItem meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaDataObjectItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
