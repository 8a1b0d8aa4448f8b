/*
 * Property bag for an attachment control: an implementation name, table key, maximum size,
 * provider, allowed types and a preview flag. It has no tag name of its own and lists and creates
 * no children. clone copies the six values into a new instance. Unlike the button and check-box
 * properties, it does not implement IPropertyMerger.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaAttachmentProperties extends AbstractMetaObject {
	private String impl = "";
	private String tableKey = "";
	/**
	 * Starts at -1, apart from any positive size; setMaxSize stores any int without checks.
	 */
	private int maxSize = -1;
	private String provider = "";
	/**
	 * A single string kept as given; this class does not split or validate it.
	 */
	private String allowedTypes = "";
	private boolean preview = false;

	public String getImpl() {
		return impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getAllowedTypes() {
		return allowedTypes;
	}

	public void setAllowedTypes(String allowedTypes) {
		this.allowedTypes = allowedTypes;
	}

	public boolean isPreview() {
		return preview;
	}

	public void setPreview(boolean preview) {
		this.preview = preview;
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
		// Copied through the setters into a new object, so a new field must be added here too.
		MetaAttachmentProperties newObject = new MetaAttachmentProperties();
		newObject.setImpl(impl);
		newObject.setTableKey(tableKey);
		newObject.setMaxSize(maxSize);
		newObject.setProvider(provider);
		newObject.setAllowedTypes(allowedTypes);
		newObject.setPreview(preview);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAttachmentProperties();
	}
}
