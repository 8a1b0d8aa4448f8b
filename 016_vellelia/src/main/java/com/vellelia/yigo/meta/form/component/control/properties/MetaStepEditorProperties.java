package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.math.BigDecimal;
import java.util.LinkedList;

public class MetaStepEditorProperties extends AbstractMetaObject {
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
