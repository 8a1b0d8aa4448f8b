package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaColumnBinding extends AbstractMetaObject {
	public static final String TAG_NAME = "ColumnBinding";
	private Object defaultFormulaValue = null;

	public Object getDefaultFormulaValue() {
		return defaultFormulaValue;
	}

	public void setDefaultFormulaValue(Object defaultFormulaValue) {
		this.defaultFormulaValue = defaultFormulaValue;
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
		MetaColumnBinding newObject = new MetaColumnBinding();
		newObject.setDefaultFormulaValue(defaultFormulaValue);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaColumnBinding();
	}
}
