/*
 * Reads the image-related attributes of an image list control: scale type, prompt and mask images,
 * corner radius and stretch. Strings are assigned on each call, while Radius and Stretch are set
 * only when present. The scale type is set only when its text is non-empty, after
 * ImageScaleType.parse converts it.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.def.ImageScaleType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaImageListProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaImageListExtPropertiesAction extends DomPropertiesAction<MetaImageListProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaImageListProperties meta, int runType) {
		// As in the other image actions, the empty fallback lets a missing or blank attribute skip
		// the parse.
		String sImageScaleType = DomHelper.readAttr(element, "ImageScaleType", "");
		if (!sImageScaleType.isEmpty()) {
			meta.setImageScaleType(ImageScaleType.parse(sImageScaleType));
		}
		meta.setPromptImage(DomHelper.readAttr(element, "PromptImage", (String) null));
		if (element.hasAttribute("Radius")) {
			meta.setRadius(DomHelper.readAttr(element, "Radius", -1));
		}
		meta.setMaskImage(DomHelper.readAttr(element, "MaskImage", (String) null));
		if (element.hasAttribute("Stretch")) {
			meta.setStretch(DomHelper.readAttr(element, "Stretch", false));
		}
	}

	@Override
	public void saveImpl(Document document, Element element, MetaImageListProperties meta, int runType) {

	}
}
