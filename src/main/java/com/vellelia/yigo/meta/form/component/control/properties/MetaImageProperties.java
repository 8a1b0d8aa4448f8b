/*
 * Holds the many settings of an image control as plain fields plus one child object, the OnClick
 * script. createChildMetaObject builds the script from an OnClick element, getChildMetaObjects
 * lists it and clone copies it deeply, while every other field is copied by value. merge compares
 * each field against a fresh instance's value.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.common.def.ImageScaleType;
import com.vellelia.yigo.common.def.ImageSourceType;
import com.vellelia.yigo.common.def.ImageViewMode;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.Objects;
import java.util.LinkedList;

public class MetaImageProperties extends AbstractMetaObject implements IPropertyMerger<MetaImageProperties> {
	private int optiMode = 0;
	private int uploadProgress = 0;
	private MetaBaseScript onClick = null;
	private int maxShowSize = 0;
	/**
	 * Three starting values come from parsing names through ImageSourceType, ImageScaleType and
	 * ImageViewMode, so they are computed when each instance is created rather than written as
	 * numbers here.
	 */
	private int sourceType = ImageSourceType.parse("Data");
	private String image = "";
	private int imageScaleType = ImageScaleType.parse("");
	private boolean stretch = false;
	/**
	 * maxSize and radius start at -1, while maxShowSize, optiMode and uploadProgress start at 0;
	 * merge treats exactly these starting values as unset.
	 */
	private int maxSize = -1;
	private boolean imageCut = false;
	private String promptImage = "";
	private int radius = -1;
	private String fileName = "";
	private int viewMode = ImageViewMode.parse("Self");
	private boolean viewOpt = false;
	private String maskImage = "";
	/**
	 * The only boolean that starts true: in merge, a local true takes the other's value, while a
	 * local false is kept.
	 */
	private boolean showThumbnail = true;

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Several getters box their int field to an Integer; the result is never null.
	 */
	public Integer getImageScaleType() {
		return imageScaleType;
	}

	public void setImageScaleType(int imageScaleType) {
		this.imageScaleType = imageScaleType;
	}

	public boolean isStretch() {
		return stretch;
	}

	public void setStretch(boolean stretch) {
		this.stretch = stretch;
	}

	public Integer getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public boolean isImageCut() {
		return imageCut;
	}

	public void setImageCut(boolean imageCut) {
		this.imageCut = imageCut;
	}

	public String getPromptImage() {
		return promptImage;
	}

	public void setPromptImage(String promptImage) {
		this.promptImage = promptImage;
	}

	public Integer getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getViewMode() {
		return viewMode;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	public boolean isViewOpt() {
		return viewOpt;
	}

	public void setViewOpt(boolean viewOpt) {
		this.viewOpt = viewOpt;
	}

	public String getMaskImage() {
		return maskImage;
	}

	public void setMaskImage(String maskImage) {
		this.maskImage = maskImage;
	}

	public boolean isShowThumbnail() {
		return showThumbnail;
	}

	public void setShowThumbnail(boolean showThumbnail) {
		this.showThumbnail = showThumbnail;
	}

	public int getUploadProgress() {
		return uploadProgress;
	}

	public void setUploadProgress(int uploadProgress) {
		this.uploadProgress = uploadProgress;
	}

	public MetaBaseScript getOnClick() {
		return onClick;
	}

	public void setOnClick(MetaBaseScript onClick) {
		this.onClick = onClick;
	}

	public Integer getMaxShowSize() {
		return maxShowSize;
	}

	public void setMaxShowSize(int  maxShowSize) {
		this.maxShowSize = maxShowSize;
	}

	public int getOptiMode() {
		return optiMode;
	}

	public void setOptiMode(int optiMode) {
		this.optiMode = optiMode;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaImageProperties properties) {
		// The defaults are read from a freshly built instance, so changing a field initialiser
		// changes what merge treats as unset. For example, radius -1 here with 6 in the other
		// instance becomes 6, whereas radius 4 here stays 4; a field set on purpose to its default
		// value is overwritten the same way.
		MetaImageProperties defaults = new MetaImageProperties();
		if (Objects.equals(optiMode, defaults.optiMode)) {
			optiMode = properties.optiMode;
		}
		if (Objects.equals(uploadProgress, defaults.uploadProgress)) {
			uploadProgress = properties.uploadProgress;
		}
		if (onClick == null) {
			// The other instance's script object itself is taken, so afterwards both refer to the
			// same script.
			onClick = properties.onClick;
		}
		if (Objects.equals(maxShowSize, defaults.maxShowSize)) {
			maxShowSize = properties.maxShowSize;
		}
		if (Objects.equals(sourceType, defaults.sourceType)) {
			sourceType = properties.sourceType;
		}
		if (Objects.equals(image, defaults.image)) {
			image = properties.image;
		}
		if (Objects.equals(imageScaleType, defaults.imageScaleType)) {
			imageScaleType = properties.imageScaleType;
		}
		// For a boolean whose default is false, only a false here can take the other's value; a
		// true here is always kept.
		if (Objects.equals(stretch, defaults.stretch)) {
			stretch = properties.stretch;
		}
		if (Objects.equals(maxSize, defaults.maxSize)) {
			maxSize = properties.maxSize;
		}
		if (Objects.equals(imageCut, defaults.imageCut)) {
			imageCut = properties.imageCut;
		}
		if (Objects.equals(promptImage, defaults.promptImage)) {
			promptImage = properties.promptImage;
		}
		if (Objects.equals(radius, defaults.radius)) {
			radius = properties.radius;
		}
		if (Objects.equals(fileName, defaults.fileName)) {
			fileName = properties.fileName;
		}
		if (Objects.equals(viewMode, defaults.viewMode)) {
			viewMode = properties.viewMode;
		}
		if (Objects.equals(viewOpt, defaults.viewOpt)) {
			viewOpt = properties.viewOpt;
		}
		if (Objects.equals(maskImage, defaults.maskImage)) {
			maskImage = properties.maskImage;
		}
		if (Objects.equals(showThumbnail, defaults.showThumbnail)) {
			showThumbnail = properties.showThumbnail;
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, onClick);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("OnClick".equals(tagName)) {
			// A repeated OnClick element replaces the earlier script; any other tag gives null.
			onClick = new MetaBaseScript(tagName);
			return onClick;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaImageProperties newObject = new MetaImageProperties();
		// Each field is copied through its setter; only the OnClick script is cloned, as it is the
		// one field holding an object other than a string or a primitive.
		newObject.setSourceType(sourceType);
		newObject.setImage(image);
		newObject.setImageScaleType(imageScaleType);
		newObject.setStretch(stretch);
		newObject.setMaxSize(maxSize);
		newObject.setImageCut(imageCut);
		newObject.setPromptImage(promptImage);
		newObject.setRadius(radius);
		newObject.setFileName(fileName);
		newObject.setViewMode(viewMode);
		newObject.setViewOpt(viewOpt);
		newObject.setMaskImage(maskImage);
		newObject.setShowThumbnail(showThumbnail);
		newObject.setUploadProgress(uploadProgress);
		// A null script stays null in the copy.
		newObject.setOnClick(onClick == null ? null : (MetaBaseScript) onClick.clone());
		newObject.setMaxShowSize(maxShowSize);
		newObject.setOptiMode(optiMode);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaImageProperties();
	}
}
