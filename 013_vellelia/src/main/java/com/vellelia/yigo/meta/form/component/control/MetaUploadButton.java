/*
 * Describes an upload-button control as metadata. Every upload setting lives in one
 * MetaUploadButtonProperties object: the size limit, allowed types, whether an old file is
 * deleted, multi-file mode, a post-process string and a finish script. The public accessors only
 * forward to that object. It can be swapped through setProperties and is duplicated in clone, so a
 * copied control does not share settings with its source.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUploadButtonProperties;

/**
 * <p>
 * <strong>功能描述：</strong> 文件上传控件
 */
public class MetaUploadButton extends MetaComponent {

	/**
	 * Created eagerly so that the forwarding accessors work on a new instance before setProperties
	 * is ever called.
	 */
	private MetaUploadButtonProperties properties = new MetaUploadButtonProperties();

	public static final String TAG_NAME = "UploadButton";

	@Override
	public int getControlType() {
		return 240;
	}

	@Override
	public void setProperties(AbstractMetaObject properties) {
		// The cast throws ClassCastException if given a properties object of any other type.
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
		// Null properties are carried over to the copy as null instead of being cloned.
		newObject.setProperties(properties == null ? null : (MetaUploadButtonProperties) properties.clone());
		return newObject;
	}

	public Integer getMaxSize() {
		return properties.getMaxSize();
	}

	public void setMaxSize(Integer maxSize) {
		properties.setMaxSize(maxSize);
	}

	public String getAllowedTypes() {
		return properties.getAllowedTypes();
	}

	public void setAllowedTypes(String allowedTypes) {
		properties.setAllowedTypes(allowedTypes);
	}

	/**
	 * Stores the flag under the deleteOld property, which isDeleteOld reads back.
	 */
	public void setCover(Boolean deleteOld) {
		properties.setDeleteOld(deleteOld);
	}

	public Boolean isDeleteOld() {
		return properties.isDeleteOld();
	}

	public void setMultiFile(Boolean isMultiFile) {
		properties.setMultiFile(isMultiFile);
	}

	public Boolean isMultiFile() {
		return properties.isMultiFile();
	}

	public void setPostProcess(String backFinishEvent) {
		properties.setPostProcess(backFinishEvent);
	}

	public String getPostProcess() {
		return properties.getPostProcess();
	}
	
	public void setFinishEvent(MetaBaseScript frontFinishEvent) {
		properties.setFinishEvent(frontFinishEvent);
	}
	
	public MetaBaseScript getFinishEvent() {
		return properties.getFinishEvent();
	}
}
