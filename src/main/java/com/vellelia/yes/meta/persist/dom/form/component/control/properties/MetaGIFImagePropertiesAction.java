/*
 * Maps a GIF image control's source type, image and image scale type between the element and a
 * MetaGIFImageProperties through the DomPropertiesAction hooks.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.ImageScaleType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGIFImageProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaGIFImageProperties attributes on the control's own element.
 */
public class MetaGIFImagePropertiesAction extends DomPropertiesAction<MetaGIFImageProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaGIFImageProperties meta, int runType) {
		meta.setSourceType(DomHelper.readAttr(element, "SourceType", 0));
		meta.setImage(DomHelper.readAttr(element, "Image", ""));
		// ImageScaleType is parsed only when it is non-empty, and otherwise the current scale type
		// stays in place. Save writes its toString form against an empty default, while SourceType
		// is a plain int defaulting to 0.
		String sImageScaleType = DomHelper.readAttr(element, "ImageScaleType", "");
		if (!sImageScaleType.isEmpty()) {
			meta.setImageScaleType(ImageScaleType.parse(sImageScaleType));
		}
	}

	@Override
	public void saveImpl(Document document, Element element, MetaGIFImageProperties meta, int runType) {
		DomHelper.writeAttr(element, "SourceType", meta.getSourceType(), 0);
		DomHelper.writeAttr(element, "Image", meta.getImage(), "");
		DomHelper.writeAttr(element, "ImageScaleType", ImageScaleType.toString(meta.getImageScaleType()), "");
	}
}
