/*
 * Reads the source type, image and scale type of a GIF image control from one element. The scale
 * type arrives as text and is converted through ImageScaleType.parse, but only when the attribute
 * has a non-empty value.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.def.ImageScaleType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGIFImageProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaGIFImageProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaGIFImageExtPropertiesAction extends DomPropertiesAction<MetaGIFImageProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaGIFImageProperties meta, int runType) {
		if (element.hasAttribute("SourceType")) {
			meta.setSourceType(DomHelper.readAttr(element, "SourceType", 0));
		}
		meta.setImage(DomHelper.readAttr(element, "Image", (String) null));
		// The empty-string fallback means a missing attribute and an empty one both skip parsing
		// and leave the current scale type in place.
		String sImageScaleType = DomHelper.readAttr(element, "ImageScaleType", "");
		if (!sImageScaleType.isEmpty()) {
			meta.setImageScaleType(ImageScaleType.parse(sImageScaleType));
		}
	}

	@Override
	public void saveImpl(Document document, Element element, MetaGIFImageProperties meta, int runType) {

	}
}
