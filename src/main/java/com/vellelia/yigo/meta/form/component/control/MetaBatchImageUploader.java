/*
 * Describes a batch image uploader component with two integer limits, a maximum size and a maximum
 * count, which both default to zero. It keeps no properties object, and clone copies the inherited
 * data and then the two limits.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaBatchImageUploader extends MetaComponent {
	public static final String TAG_NAME = "BatchImageUploader";
	private int maxSize = 0;
	private int maxCount = 0;

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	@Override
	public int getControlType() {
		return ControlType.BATCHIMAGEUPLOADER;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast requires super.clone() to return a MetaBatchImageUploader.
		MetaBatchImageUploader newObject = (MetaBatchImageUploader) super.clone();
		newObject.setMaxSize(maxSize);
		newObject.setMaxCount(maxCount);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBatchImageUploader();
	}
}
