/*
 * Loads the full set of image control attributes from one element onto MetaImageProperties. It
 * mixes three kinds of reads. Integer and boolean attributes are copied only when present, and
 * string attributes are always assigned, null when missing. The scale type text goes through
 * ImageScaleType.parse only when non-empty. If this runs twice on the same meta with different
 * elements, value fields merge, but the second element's strings win, including null.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.def.ImageScaleType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaImageProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaImageExtPropertiesAction extends DomPropertiesAction<MetaImageProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaImageProperties meta, int runType) {
		if (element.hasAttribute("SourceType")) {
			meta.setSourceType(DomHelper.readAttr(element, "SourceType", 0));
		}
		meta.setImage(DomHelper.readAttr(element, "Image", (String) null));
		// The empty-string fallback sends both a missing and a blank ImageScaleType past the
		// parse, so the previous scale type is kept.
		String sImageScaleType = DomHelper.readAttr(element, "ImageScaleType", "");
		if (!sImageScaleType.isEmpty()) {
			meta.setImageScaleType(ImageScaleType.parse(sImageScaleType));
		}
		if (element.hasAttribute("Stretch")) {
			meta.setStretch(DomHelper.readAttr(element, "Stretch", false));
		}
		if (element.hasAttribute("MaxSize")) {
			// -1 is also the fallback for Radius below. Behind the guard it is not applied when
			// the attribute is absent, so the current size stays.
			meta.setMaxSize(DomHelper.readAttr(element, "MaxSize", -1));
		}
		if (element.hasAttribute("ImageCut")) {
			meta.setImageCut(DomHelper.readAttr(element, "ImageCut", false));
		}
		meta.setPromptImage(DomHelper.readAttr(element, "PromptImage", (String) null));
		if (element.hasAttribute("Radius")) {
			meta.setRadius(DomHelper.readAttr(element, "Radius", -1));
		}
		meta.setFileName(DomHelper.readAttr(element, "FileName", (String) null));
		if (element.hasAttribute("ViewMode")) {
			meta.setViewMode(DomHelper.readAttr(element, "ViewMode", 0));
		}
		if (element.hasAttribute("ViewOpt")) {
			meta.setViewOpt(DomHelper.readAttr(element, "ViewOpt", false));
		}
		meta.setMaskImage(DomHelper.readAttr(element, "MaskImage", (String) null));
		if (element.hasAttribute("ShowThumbnail")) {
			// ShowThumbnail's fallback is true, unlike the false used for the other flags here.
			// Because of the guard, a missing attribute still leaves the flag as it was.
			meta.setShowThumbnail(DomHelper.readAttr(element, "ShowThumbnail", true));
		}
		if (element.hasAttribute("UploadProgress")) {
			meta.setUploadProgress(DomHelper.readAttr(element, "UploadProgress", 0));
		}
		if (element.hasAttribute("MaxShowSize")) {
			meta.setMaxShowSize(DomHelper.readAttr(element, "MaxShowSize", 0));
		}
		if (element.hasAttribute("OptiMode")) {
			meta.setOptiMode(DomHelper.readAttr(element, "OptiMode", 0));
		}
	}

	@Override
	public void saveImpl(Document document, Element element, MetaImageProperties meta, int runType) {

	}
}
