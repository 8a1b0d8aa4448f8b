/*
 * Copies a linear layout item's Width, Height, Weight and Key between a LinearItem element and a
 * MetaLinearItem, with load and save as mirror steps; the sizes go through DefSize and Weight
 * through a float.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a LinearItem element.
 */
public class MetaLinearItemAction extends BaseDomAction<MetaLinearItem> {

	@Override
	public void load(Document document, Element element, MetaLinearItem meta, int runType) {
		// Width and Height are parsed only when the attribute text is non-empty, so an absent size
		// leaves whatever value the item already had.
		String sWidth = DomHelper.readAttr(element, "Width", "");
		if (!sWidth.isEmpty()) {
			meta.setWidth(DefSize.parse(sWidth));
		}
		String sHeight = DomHelper.readAttr(element, "Height", "");
		if (!sHeight.isEmpty()) {
			meta.setHeight(DefSize.parse(sHeight));
		}
		String sWeight = DomHelper.readAttr(element, "Weight", "");
		// The empty check keeps Float.parseFloat off "", which would throw NumberFormatException;
		// "0.5" becomes 0.5f.
		if (!sWeight.isEmpty()) {
			meta.setWeight(Float.parseFloat(sWeight));
		}
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaLinearItem meta, int runType) {
		if (meta.getWidth() != null) {
			DomHelper.writeAttr(element, "Width", meta.getWidth().toString(), "");
		}
		if (meta.getHeight() != null) {
			DomHelper.writeAttr(element, "Height", meta.getHeight().toString(), "");
		}
		DomHelper.writeAttr(element, "Weight", String.valueOf(meta.getWeight()), "");
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
