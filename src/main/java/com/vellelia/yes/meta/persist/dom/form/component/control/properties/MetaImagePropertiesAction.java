/*
 * Maps an image control's XML attributes onto MetaImageProperties and back. loadImpl parses source
 * type, scale type, view mode and upload progress from text and reads the plain values, and
 * saveImpl writes them all with the same defaults. Scale type and Stretch interact on load: the
 * Stretch flag can supply the scale type, yet Stretch is also kept as its own property and saved
 * separately.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.ImageScaleType;
import com.vellelia.yigo.common.def.ImageSourceType;
import com.vellelia.yigo.common.def.ImageViewMode;
import com.vellelia.yigo.common.def.UploadProgressType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaImagePropertiesAction extends DomPropertiesAction<MetaImageProperties> {

	public MetaImagePropertiesAction() {
	}

	@Override
	public void loadImpl(Document doc, Element node, MetaImageProperties meta, int runmode) {
		meta.setSourceType(ImageSourceType.parse(DomHelper.readAttr(node, "SourceType", "Data")));
		meta.setImage(DomHelper.readAttr(node, "Image", ""));
		meta.setImageScaleType(ImageScaleType.parse(DomHelper.readAttr(node, "ImageScaleType", "")));
		// 未设置缩放类型时，由Stretch决定是否缩放
		if (meta.getImageScaleType().intValue() == -1) {
			// Stretch is consulted only while the scale type is still -1. If it is true the scale
			// type becomes 1, otherwise it stays -1, and any other parsed ImageScaleType is left
			// untouched.
			boolean stretch = DomHelper.readAttr(node, "Stretch", false);
			if (stretch) {
				meta.setImageScaleType(1);
			}
		}
		// Stretch is read a second time to store the flag itself, so it is kept even when
		// ImageScaleType was given; saveImpl writes both attributes.
		meta.setStretch(DomHelper.readAttr(node, "Stretch", false));
		meta.setMaxSize(DomHelper.readAttr(node, "MaxSize", -1));
		meta.setImageCut(DomHelper.readAttr(node, "ImageCut", false));
		meta.setPromptImage(DomHelper.readAttr(node, "PromptImage", ""));
		meta.setRadius(DomHelper.readAttr(node, "Radius", -1));
		meta.setFileName(DomHelper.readAttr(node, "FileName", ""));
		meta.setViewMode(ImageViewMode.parse(DomHelper.readAttr(node, "ViewMode", "Self")));
		meta.setViewOpt(DomHelper.readAttr(node, "ViewOpt", false));
		meta.setMaskImage(DomHelper.readAttr(node, "MaskImage", ""));
		// ShowThumbnail is the only flag here that falls back to true.
		meta.setShowThumbnail(DomHelper.readAttr(node, "ShowThumbnail", true));
		meta.setUploadProgress(UploadProgressType
				.parse(DomHelper.readAttr(node, "UploadProgress", "None")));
		//展示图片大小
		meta.setMaxShowSize(DomHelper.readInt(node, "MaxShowSize", 10000));
	}

	@Override
	public void saveImpl(Document doc, Element node, MetaImageProperties meta, int runmode) {
		// The getters for MaxSize, Radius and MaxShowSize return objects unwrapped with intValue,
		// so each must be non-null here. Their defaults of -1, -1 and 10000 match the load
		// fallbacks.
		DomHelper.writeAttr(node, "Image", meta.getImage(), "");
		DomHelper.writeAttr(node, "SourceType", ImageSourceType.toString(meta.getSourceType()), "Data");
		DomHelper.writeAttr(node, "Stretch", meta.isStretch(), false);
		DomHelper.writeAttr(node, "MaxSize", meta.getMaxSize().intValue(), -1);
		DomHelper.writeAttr(node, "ImageCut", meta.isImageCut(), false);
		DomHelper.writeAttr(node, "ImageScaleType",
				ImageScaleType.toString(meta.getImageScaleType()), "");
		DomHelper.writeAttr(node, "PromptImage", meta.getPromptImage(), "");
		DomHelper.writeAttr(node, "Radius", meta.getRadius().intValue(), -1);
		DomHelper.writeAttr(node, "FileName", meta.getFileName(), "");
		DomHelper.writeAttr(node, "ViewMode",
				ImageViewMode.toString(meta.getViewMode()), "Self");
		DomHelper.writeAttr(node, "ViewOpt", meta.isViewOpt(), false);
		DomHelper.writeAttr(node, "MaskImage", meta.getMaskImage(), "");
		DomHelper.writeAttr(node, "ShowThumbnail", meta.isShowThumbnail(), true);
		DomHelper.writeAttr(node, "UploadProgress",
				UploadProgressType.toString(meta.getUploadProgress()), "None");
		DomHelper.writeAttr(node, "MaxShowSize", meta.getMaxShowSize().intValue(), 10000);
	}
}
