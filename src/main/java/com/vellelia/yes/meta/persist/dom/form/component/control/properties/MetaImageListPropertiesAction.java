/*
 * Reads and writes four attributes of an image list control's element (scale type, prompt image,
 * radius and mask image) to and from MetaImageListProperties, with matching defaults in both
 * directions.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.ImageScaleType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaImageListPropertiesAction extends DomPropertiesAction<MetaImageListProperties> {
	public MetaImageListPropertiesAction() {
	}

	@Override
	public void loadImpl(Document doc, Element node, MetaImageListProperties meta, int runmode) {
		meta.setImageScaleType(ImageScaleType.parse(DomHelper.readAttr(node, "ImageScaleType", "")));
		meta.setPromptImage(DomHelper.readAttr(node, "PromptImage", ""));
		// Radius falls back to -1, the same default that saveImpl passes.
		meta.setRadius(DomHelper.readAttr(node, "Radius", -1));
		meta.setMaskImage(DomHelper.readAttr(node, "MaskImage", ""));// 蒙版
	}
	
	@Override
	public void saveImpl(Document doc, Element node, MetaImageListProperties meta, int runmode) {
		DomHelper.writeAttr(node, "ImageScaleType", ImageScaleType.toString(meta.getImageScaleType()), "");
		DomHelper.writeAttr(node, "PromptImage", meta.getPromptImage(), "");
		// getRadius returns an object that is unwrapped with intValue, so it must not be null when
		// saving.
		DomHelper.writeAttr(node, "Radius", meta.getRadius().intValue(), -1);
		DomHelper.writeAttr(node, "MaskImage", meta.getMaskImage(), "");
	}
}
