/*
 * Moves an image list entry's Value and Image strings between its XML element and a
 * MetaImageListItem.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.MetaImageListItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ImageItem element.
 */
public class MetaImageListItemAction extends BaseDomAction<MetaImageListItem> {

	/**
	 * Both attributes are read with an empty-string fallback.
	 */
	@Override
	public void load(Document document, Element element, MetaImageListItem meta, int runType) {
		meta.setValue(DomHelper.readAttr(element, "Value", ""));
		meta.setImage(DomHelper.readAttr(element, "Image", ""));
	}

	/**
	 * Writes Value and Image with the same empty defaults as load; a new attribute has to be added
	 * to both methods.
	 */
	@Override
	public void save(Document document, Element element, MetaImageListItem meta, int runType) {
		DomHelper.writeAttr(element, "Value", meta.getValue(), "");
		DomHelper.writeAttr(element, "Image", meta.getImage(), "");
	}
}
