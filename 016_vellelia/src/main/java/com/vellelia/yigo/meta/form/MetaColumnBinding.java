package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A column of a table binding: the column key and the default (formula) value the form writes
 * into it.
 */
public class MetaColumnBinding extends KeyPairMetaObject {
	public static final String TAG_NAME = "ColumnBinding";
	private String key = "";
	private Object defaultFormulaValue = null;

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * The key is read before the item joins its table binding.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
	}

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
		newObject.setKey(key);
		newObject.setDefaultFormulaValue(defaultFormulaValue);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaColumnBinding();
	}
}
