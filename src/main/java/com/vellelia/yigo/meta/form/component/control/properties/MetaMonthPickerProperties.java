/*
 * Holds the settings of a month picker: a date format, a prompt text and an edit type, each with a
 * default and a plain getter and setter. It has no child objects: createChildMetaObject returns
 * null for every tag and getChildMetaObjects adds nothing. clone copies the three values into a
 * new instance.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaMonthPickerProperties extends AbstractMetaObject {
	/**
	 * Null until it is set, unlike promptText, which starts as an empty string.
	 */
	private String dateFormat = null;
	private String promptText = "";
	private int editType = SelectEditType.parse("Pop");

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getPromptText() {
		return promptText;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}

	public int getEditType() {
		return editType;
	}

	public void setEditType(int editType) {
		this.editType = editType;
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
		MetaMonthPickerProperties newObject = new MetaMonthPickerProperties();
		newObject.setDateFormat(dateFormat);
		newObject.setPromptText(promptText);
		newObject.setEditType(editType);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMonthPickerProperties();
	}
}
