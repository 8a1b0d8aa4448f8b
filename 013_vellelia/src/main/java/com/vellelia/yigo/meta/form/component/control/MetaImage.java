/*
 * Describes an image control. Its source type, image, prompt and mask images, file name, sizes,
 * radius, view mode, scale type, upload progress, the thumbnail, cut and view-option flags, and a
 * click script are all kept in one MetaImageProperties object, and each accessor forwards to it.
 * getTagName and getControlType return the fixed tag and numeric type that identify the control.
 * newInstance returns a blank instance, and clone gives the copy its own properties clone.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;

public class MetaImage extends MetaComponent {

	/**
	 * Created eagerly, so every accessor works on a new instance. setProperties replaces the whole
	 * object, and later calls then read and write the replacement.
	 */
	private MetaImageProperties properties = new MetaImageProperties();

	public static final String TAG_NAME = "Image";

	public Integer getUploadProgress() {
		return properties.getUploadProgress();
	}

	public void setUploadProgress(Integer uploadProgress) {
		properties.setUploadProgress(uploadProgress);
	}

	public Boolean isShowThumbnail() {
		return properties.isShowThumbnail();
	}

	public void setShowThumbnail(Boolean showThumbnail) {
		properties.setShowThumbnail(showThumbnail);
	}

	// 设置 source 图片来源
	public void setSourceType(Integer type) {
		properties.setSourceType(type);
	}

	// 获取sourcetype
	public Integer getSourceType() {
		return properties.getSourceType();
	}

	public void setImage(String image) {
		properties.setImage(image);
	}

	public String getImage() {
		return properties.getImage();
	}

	public void setOnClick(MetaBaseScript onClick) {
		properties.setOnClick(onClick);
	}

	public MetaBaseScript getOnClick() {
		return properties.getOnClick();
	}

	public Integer getMaxSize() {
		return properties.getMaxSize();
	}

	public void setMaxSize(Integer maxSize) {
		properties.setMaxSize(maxSize);
	}

	public Integer getImageScaleType() {
		return properties.getImageScaleType();
	}

	public void setImageScaleType(Integer imageScaleType) {
		properties.setImageScaleType(imageScaleType);
	}

	public String getPromptImage() {
		return properties.getPromptImage();
	}

	public void setPromptImage(String promptImage) {
		properties.setPromptImage(promptImage);
	}

	public Integer getRadius() {
		return properties.getRadius();
	}

	public void setRadius(Integer radius) {
		properties.setRadius(radius);
	}

	public String getFileName() {
		return properties.getFileName();
	}

	public void setFileName(String fileName) {
		properties.setFileName(fileName);
	}

	public Integer getViewMode() {
		return properties.getViewMode();
	}

	public void setViewMode(Integer viewMode) {
		properties.setViewMode(viewMode);
	}

	public Boolean isViewOpt() {
		return properties.isViewOpt();
	}

	public void setViewOpt(Boolean viewOpt) {
		properties.setViewOpt(viewOpt);
	}

	public String getMaskImage() {
		return properties.getMaskImage();
	}

	public void setMaskImage(String maskImage) {
		properties.setMaskImage(maskImage);
	}

	public Boolean isImageCut() {
		return properties.isImageCut();
	}

	public void setImageCut(Boolean imageCut) {
		properties.setImageCut(imageCut);
	}

	public Integer getMaxShowSize() {
		return properties.getMaxShowSize();
	}

	public void setMaxShowSize(Integer maxShowSize) {
		properties.setMaxShowSize(maxShowSize);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 211;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaImage newObject = (MetaImage) super.clone();
		// The cloned properties go straight to setProperties, which casts them back to
		// MetaImageProperties, so the copy holds its own settings rather than sharing the
		// original's.
		newObject.setProperties(properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaImage();
	}

	@Override
	public MetaImageProperties getProperties() {
		return properties;
	}

	@Override
	public void setProperties(AbstractMetaObject properties) {
		// The cast means a properties object of any other type fails here with ClassCastException.
		this.properties = (MetaImageProperties) properties;
	}
}
