/*
 * Holds an implementation name and a description for a "DataObjectProvider" element, both empty by
 * default. It has no children. clone builds its copy through newInstance instead of a base clone,
 * then copies both fields through their setters.
 */
package com.vellelia.yigo.meta.midsetting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDataObjectProvider extends AbstractMetaObject {
	private String impl;
	private String description;
	public static final String TAG_NAME = "DataObjectProvider";

	public MetaDataObjectProvider() {
		this.impl = "";
		this.description = "";
	}

	public void getChildMetaObjects(LinkedList<Object> childArray) {
	}

	public String getTagName() {
		return "DataObjectProvider";
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object parentElement, Object currentElement, String tagName,
			Object data, int meteVersion) throws MetaException {
		return null;
	}

	public void setImpl(String v) {
		this.impl = v;
	}

	public String getImpl() {
		return this.impl;
	}

	public void setDescription(String v) {
		this.description = v;
	}

	public String getDescription() {
		return this.description;
	}

	/**
	 * Only impl and description are set on the copy, which starts as a fresh object from
	 * newInstance, not from super.clone.
	 */
	public AbstractMetaObject clone() {
		MetaDataObjectProvider newObject = (MetaDataObjectProvider) this.newInstance();
		newObject.setImpl(this.impl);
		newObject.setDescription(this.description);
		return newObject;
	}

	public AbstractMetaObject newInstance() {
		return new MetaDataObjectProvider();
	}
}
