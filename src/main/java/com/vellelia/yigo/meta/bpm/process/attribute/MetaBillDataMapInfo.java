/*
 * Holds the form key, data map key, caption and autoStart flag of one target, with no child
 * elements. It is an entry of MetaBillDataMapInfoCollection, which keeps no keys, and clone copies
 * all four fields.
 */
package com.vellelia.yigo.meta.bpm.process.attribute;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Target of a data map node: the form and the data map that fills it; autoStart starts its process.
 */
public class MetaBillDataMapInfo extends AbstractMetaObject {

	public static final String TAG_NAME = "BillDataMapInfo";

	/**
	 * Key of the form to fill; empty until set.
	 */
	private String formKey = "";

	/**
	 * Key of the data map used to fill that form; empty until set.
	 */
	private String dataMapKey = "";

	private String caption = "";

	/**
	 * False by default, so the target's process starts automatically only once this is set true.
	 */
	private boolean autoStart = false;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBillDataMapInfo();
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getDataMapKey() {
		return dataMapKey;
	}

	public void setDataMapKey(String dataMapKey) {
		this.dataMapKey = dataMapKey;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public boolean isAutoStart() {
		return autoStart;
	}

	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	/**
	 * Leaf object; there are no children to list.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Every child tag is ignored.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Only value fields, so a field-by-field copy gives an independent object.
		MetaBillDataMapInfo newObject = (MetaBillDataMapInfo) newInstance();
		newObject.formKey = formKey;
		newObject.dataMapKey = dataMapKey;
		newObject.caption = caption;
		newObject.autoStart = autoStart;
		return newObject;
	}
}
