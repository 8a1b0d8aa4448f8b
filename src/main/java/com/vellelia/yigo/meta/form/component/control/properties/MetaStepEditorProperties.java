/*
 * Holds the settings of a step editor: optional minimum, maximum and step values, two integer type
 * codes and a keyboard flag. merge fills in from another instance each field still unset or at its
 * default, and clone copies all six fields.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.Objects;
import java.math.BigDecimal;
import java.util.LinkedList;

public class MetaStepEditorProperties extends AbstractMetaObject implements IPropertyMerger<MetaStepEditorProperties> {
	/**
	 * Null means no bound was set; the three decimal fields all start as null.
	 */
	private BigDecimal minValue = null;
	private BigDecimal maxValue = null;
	private BigDecimal step = null;
	private int editType = 0;
	private int showType = 0;
	private boolean disableKeyboard = false;

	public BigDecimal getMinValue() {
		return minValue;
	}

	public void setMinValue(BigDecimal minValue) {
		this.minValue = minValue;
	}

	public BigDecimal getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(BigDecimal maxValue) {
		this.maxValue = maxValue;
	}

	public BigDecimal getStep() {
		return step;
	}

	public void setStep(BigDecimal step) {
		this.step = step;
	}

	public int getEditType() {
		return editType;
	}

	public void setEditType(int editType) {
		this.editType = editType;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public boolean isDisableKeyboard() {
		return disableKeyboard;
	}

	public void setDisableKeyboard(boolean disableKeyboard) {
		this.disableKeyboard = disableKeyboard;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaStepEditorProperties properties) {
		// Only the three int and boolean fields are compared with this defaults instance.
		MetaStepEditorProperties defaults = new MetaStepEditorProperties();
		// The decimals count as unset only while they are null; a bound of 0 is kept.
		if (minValue == null) {
			minValue = properties.minValue;
		}
		if (maxValue == null) {
			maxValue = properties.maxValue;
		}
		if (step == null) {
			step = properties.step;
		}
		// Type code 0 counts as unset; for example, 0 takes the other's 2, while 1 keeps 1.
		if (Objects.equals(editType, defaults.editType)) {
			editType = properties.editType;
		}
		if (Objects.equals(showType, defaults.showType)) {
			showType = properties.showType;
		}
		if (Objects.equals(disableKeyboard, defaults.disableKeyboard)) {
			disableKeyboard = properties.disableKeyboard;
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
		MetaStepEditorProperties newObject = new MetaStepEditorProperties();
		// BigDecimal values are immutable, so sharing them with the copy is enough.
		newObject.setMinValue(minValue);
		newObject.setMaxValue(maxValue);
		newObject.setStep(step);
		newObject.setEditType(editType);
		newObject.setShowType(showType);
		newObject.setDisableKeyboard(disableKeyboard);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStepEditorProperties();
	}
}
