/*
 * Holds one static parameter as plain values: the field key it sets, a numeric data type code and
 * the formula that yields its value. It has no child objects of its own. clone builds on the base
 * class's copy and then copies the three fields, which are immutable strings and an int, so the
 * copy shares nothing that can change.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.parameter;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Parameter for a field (fieldKey), given by a formula of the given data type.
 */
public class MetaStaticParameter extends MetaBasicParameter {

	public static final String TAG_NAME = "StaticParameter";

	private String fieldKey = "";

	private int dataType = 0;

	private String formula = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStaticParameter();
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaStaticParameter newObject = (MetaStaticParameter) super.clone();
		newObject.fieldKey = fieldKey;
		newObject.dataType = dataType;
		newObject.formula = formula;
		return newObject;
	}
}
