package com.vellelia.yes.meta.persist.dom.permission.custom;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.permission.custom.MetaOperation;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the Key and Caption attributes of a custom permission Operation element; its ServiceRightsCollection goes through the map.
 */
public class MetaOperationAction extends BaseDomAction<MetaOperation> {

	/**
	 * Only Key and Caption are handled here, and both default to empty strings.
	 */
	@Override
	public void load(Document document, Element element, MetaOperation meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
	}

	/**
	 * Attribute names and defaults match load, so a saved Operation keeps the same Key and Caption
	 * names.
	 */
	@Override
	public void save(Document document, Element element, MetaOperation meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
	}
}
