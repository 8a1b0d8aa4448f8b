/*
 * Leaf element that pairs a form key with a data object key under its own key. It reads no
 * children, and clone copies the three strings onto a fresh instance from newInstance.
 */
package com.vellelia.yigo.meta.bpm.process.multipleform;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Other form (formKey, on data object objectKey) the process also runs on.
 */
public class MetaRefForm extends KeyPairMetaObject {

	public static final String TAG_NAME = "RefForm";

	/**
	 * key, formKey and objectKey all start as the empty string, not null, until their setters run.
	 */
	private String key = "";

	private String formKey = "";

	private String objectKey = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRefForm();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getObjectKey() {
		return objectKey;
	}

	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}

	/**
	 * Read before it is stored, so that its keyed collection finds its key.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// No child tag is recognised, so any nested element returns null here.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast holds because newInstance returns a MetaRefForm. Strings are immutable, so the
		// copy can share them with the original.
		MetaRefForm newObject = (MetaRefForm) newInstance();
		newObject.key = key;
		newObject.formKey = formKey;
		newObject.objectKey = objectKey;
		return newObject;
	}
}
