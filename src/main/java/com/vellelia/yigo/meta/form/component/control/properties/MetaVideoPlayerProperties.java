/*
 * Keeps video-player settings: an upload progress and a source type, both boxed integers starting
 * at zero, and a path starting empty. There are no child objects, no tag name and no merge; clone
 * passes all three values to a new instance.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaVideoPlayerProperties extends AbstractMetaObject {
	/**
	 * This field is boxed, so the setter accepts null and the getter can then return null; a
	 * caller that unboxes that value throws NullPointerException.
	 */
	private Integer uploadProgress = 0;
	private Integer sourceType = 0;
	private String path = "";

	public Integer getUploadProgress() {
		return uploadProgress;
	}

	public void setUploadProgress(Integer uploadProgress) {
		this.uploadProgress = uploadProgress;
	}

	public Integer getSourceType() {
		return sourceType;
	}

	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaVideoPlayerProperties newObject = new MetaVideoPlayerProperties();
		newObject.setUploadProgress(uploadProgress);
		newObject.setSourceType(sourceType);
		newObject.setPath(path);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaVideoPlayerProperties();
	}
}
