/*
 * Pairs a stored value with the text shown for it, one entry of a list format; both start as empty
 * strings and it has no child elements.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * An item of a list format of an Excel template cell (element ListItem): stored value and shown text.
 */
public class MetaExcelListItem extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ListItem";

	private String value = "";
	private String text = "";

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = text;
	}


	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Nested elements are not modeled, so every tag returns null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	/**
	 * Both fields are immutable Strings, so copying the references gives an independent clone.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaExcelListItem newObject = new MetaExcelListItem();
		newObject.value = this.value;
		newObject.text = this.text;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExcelListItem();
	}
}
