/*
 * Pairs a form key with a data object key, both empty strings by default, as a leaf meta object.
 * It reports no children, createChildMetaObject returns null for every tag, and clone copies the
 * two keys into a new instance.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaFormRelation extends AbstractMetaObject {
	public static final String TAG_NAME = "FormRelation";
	private String formKey = "";
	private String dataObjectKey = "";

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getDataObjectKey() {
		return dataObjectKey;
	}

	public void setDataObjectKey(String dataObjectKey) {
		this.dataObjectKey = dataObjectKey;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy is a fresh MetaFormRelation carrying only the two keys.
		MetaFormRelation newObject = new MetaFormRelation();
		newObject.setFormKey(formKey);
		newObject.setDataObjectKey(dataObjectKey);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFormRelation();
	}
}
