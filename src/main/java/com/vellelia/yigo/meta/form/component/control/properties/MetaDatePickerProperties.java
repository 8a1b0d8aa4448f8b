/*
 * Holds a date picker's settings: date format, a date-only switch, prompt text and edit type. It
 * has no child objects; merge fills values still at their defaults from another instance, and
 * clone copies all four.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.Objects;
import java.util.LinkedList;

public class MetaDatePickerProperties extends AbstractMetaObject implements IPropertyMerger<MetaDatePickerProperties> {
	/**
	 * The default is null, not an empty string, so for the format merge treats only null as not
	 * set.
	 */
	private String dateFormat = null;
	private boolean onlyDate = false;
	private String promptText = "";
	private int editType = SelectEditType.parse("Dialog");

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public boolean isOnlyDate() {
		return onlyDate;
	}

	public void setOnlyDate(boolean onlyDate) {
		this.onlyDate = onlyDate;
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
	public void merge(MetaDatePickerProperties properties) {
		MetaDatePickerProperties defaults = new MetaDatePickerProperties();
		// Objects.equals handles the null default: null here takes the other's format, while an
		// empty string here differs from null and is kept. Example: onlyDate false here and true
		// there gives true.
		if (Objects.equals(dateFormat, defaults.dateFormat)) {
			dateFormat = properties.dateFormat;
		}
		if (Objects.equals(onlyDate, defaults.onlyDate)) {
			onlyDate = properties.onlyDate;
		}
		if (Objects.equals(promptText, defaults.promptText)) {
			promptText = properties.promptText;
		}
		// editType counts as not set while it still equals the value parsed from Dialog.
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
		MetaDatePickerProperties newObject = new MetaDatePickerProperties();
		newObject.setDateFormat(dateFormat);
		newObject.setOnlyDate(onlyDate);
		newObject.setPromptText(promptText);
		newObject.setEditType(editType);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDatePickerProperties();
	}
}
