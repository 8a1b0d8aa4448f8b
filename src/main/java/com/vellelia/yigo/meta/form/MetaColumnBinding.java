package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

/**
 * A column of a table binding: the column key (Key attribute) and the default value formula the
 * form writes into it (the text of a DefaultFormulaValue child).
 */
public class MetaColumnBinding extends KeyPairMetaObject {
	public static final String TAG_NAME = "ColumnBinding";
	private static final String TAG_DEFAULT_FORMULA_VALUE = "DefaultFormulaValue";
	/**
	 * An empty key until the Key attribute is read.
	 */
	private String key = "";
	private MetaBaseScript defaultFormulaValue = null;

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

	/**
	 * The default value formula, "" when there is none.
	 */
	public String getDefaultFormulaValue() {
		return defaultFormulaValue == null ? "" : defaultFormulaValue.getContent();
	}

	/**
	 * Sets the default value formula; an empty one drops the DefaultFormulaValue child.
	 */
	public void setDefaultFormulaValue(String formula) {
		if (formula == null || formula.isEmpty()) {
			defaultFormulaValue = null;
		} else {
			// The existing script object is reused, so it stays the same child across updates.
			if (defaultFormulaValue == null) {
				defaultFormulaValue = new MetaBaseScript(TAG_DEFAULT_FORMULA_VALUE);
			}
			defaultFormulaValue.setContent(formula);
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, defaultFormulaValue);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if (TAG_DEFAULT_FORMULA_VALUE.equals(tagName)) {
			// A repeated DefaultFormulaValue tag replaces the earlier one.
			defaultFormulaValue = new MetaBaseScript(tagName);
			return defaultFormulaValue;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaColumnBinding newObject = new MetaColumnBinding();
		newObject.setKey(key);
		// The field is set directly, so the clone gets its own script object without going through
		// the setter.
		newObject.defaultFormulaValue = defaultFormulaValue == null ? null : (MetaBaseScript) defaultFormulaValue.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaColumnBinding();
	}
}
