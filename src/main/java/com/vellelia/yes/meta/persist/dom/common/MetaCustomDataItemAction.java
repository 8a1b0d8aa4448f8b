package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaCustomDataItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the Key and Value attributes of a CustomDataItem element.
 */
public class MetaCustomDataItemAction extends BaseDomAction<MetaCustomDataItem> {

	/**
	 * Value stays a string whatever it holds. An item without Key or Value gets "" for it.
	 */
	@Override
	public void load(Document document, Element element, MetaCustomDataItem meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setValue(DomHelper.readAttr(element, "Value", ""));
	}

	/**
	 * Same attribute names and defaults as load.
	 */
	@Override
	public void save(Document document, Element element, MetaCustomDataItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Value", meta.getValue(), "");
	}
}
