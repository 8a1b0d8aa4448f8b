/*
 * Holds the metadata for an upload button control. The maximum size, allowed types, delete-old and
 * multi-file flags, post-process value and finish-event script all live in one properties object,
 * and each accessor forwards to it. clone gives the copy properties.clone() when properties is
 * non-null.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUploadButtonProperties;

public class MetaUploadButton extends MetaComponent {

	private MetaUploadButtonProperties properties = new MetaUploadButtonProperties();

	public static final String TAG_NAME = "UploadButton";

	@Override
	public int getControlType() {
		// Fixed control type code that this class reports for upload buttons.
		return 240;
	}

	@Override
	public void setProperties(AbstractMetaObject properties) {
		// The cast throws ClassCastException for any other properties type.
		this.properties = (MetaUploadButtonProperties) properties;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaUploadButton();
	}

	@Override
	public AbstractMetaObject clone() {
		MetaUploadButton newObject = (MetaUploadButton) super.clone();
		newObject.setProperties(this.properties == null ? null : (MetaUploadButtonProperties) this.properties.clone());
		return newObject;
	}

	public int getMaxSize() {
		return this.properties.getMaxSize();
	}

	public void setMaxSize(Integer maxSize) {
		this.properties.setMaxSize(maxSize);
	}

	public String getAllowedTypes() {
		return this.properties.getAllowedTypes();
	}

	public void setAllowedTypes(String allowedTypes) {
		this.properties.setAllowedTypes(allowedTypes);
	}

	/**
	 * Sets the delete-old flag that isDeleteOld reads back.
	 */
	public void setCover(boolean deleteOld) {
		this.properties.setDeleteOld(deleteOld);
	}

	public boolean isDeleteOld() {
		return this.properties.isDeleteOld();
	}

	public void setMultiFile(boolean isMultiFile) {
		this.properties.setMultiFile(isMultiFile);
	}

	public boolean isMultiFile() {
		return this.properties.isMultiFile();
	}

	/**
	 * Stores the given value as the post-process setting, read back by getPostProcess.
	 */
	public void setPostProcess(String backFinishEvent) {
		this.properties.setPostProcess(backFinishEvent);
	}

	public String getPostProcess() {
		return this.properties.getPostProcess();
	}

	/**
	 * Stores the script that getFinishEvent returns.
	 */
	public void setFinishEvent(MetaBaseScript frontFinishEvent) {
		this.properties.setFinishEvent(frontFinishEvent);
	}

	public MetaBaseScript getFinishEvent() {
		return this.properties.getFinishEvent();
	}

}
