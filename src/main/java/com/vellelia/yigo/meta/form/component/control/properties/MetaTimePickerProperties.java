/*
 * Holds four time-picker settings: a date format, whether seconds show, a prompt text, and an edit
 * type taken from the select-edit parser at construction. Merging lets another instance fill each
 * field that still equals a fresh default. Copying moves all four values to a new instance, and
 * the picker has no child objects.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.Objects;
import java.util.LinkedList;

public class MetaTimePickerProperties extends AbstractMetaObject implements IPropertyMerger<MetaTimePickerProperties> {
	private String dateFormat = null;
	private boolean second = false;
	private String promptText = "";
	private int editType = SelectEditType.parse("Pop");

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public boolean isSecond() {
		return second;
	}

	public void setSecond(boolean second) {
		this.second = second;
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

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaTimePickerProperties properties) {
		// Each field is checked on its own against a newly built default instance, so one merge
		// can take some values and keep others. Example: with promptText "" and second true, a
		// merge takes the other's prompt text but keeps second, because true differs from the
		// default false.
		MetaTimePickerProperties defaults = new MetaTimePickerProperties();
		if (Objects.equals(dateFormat, defaults.dateFormat)) {
			dateFormat = properties.dateFormat;
		}
		// The primitive boolean and int are boxed for Objects.equals; a value set on purpose to
		// its default is treated like an unset one and is overwritten.
		if (Objects.equals(second, defaults.second)) {
			second = properties.second;
		}
		if (Objects.equals(promptText, defaults.promptText)) {
			promptText = properties.promptText;
		}
		if (Objects.equals(editType, defaults.editType)) {
			editType = properties.editType;
		}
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
		MetaTimePickerProperties newObject = new MetaTimePickerProperties();
		newObject.setDateFormat(dateFormat);
		newObject.setSecond(second);
		newObject.setPromptText(promptText);
		newObject.setEditType(editType);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTimePickerProperties();
	}
}
