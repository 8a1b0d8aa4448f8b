/*
 * Stores a UI calculation expression as three strings, a description, a default formula value and
 * a target, all empty by default. It is a leaf meta object: no children are listed or created.
 * clone builds a new instance and copies the three strings.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaUICalcExpr extends AbstractMetaObject {
	public static final String TAG_NAME = "UICalcExpr";
	private String description = "";
	private String defaultFormulaValue = "";
	private String target = "";

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDefaultFormulaValue() {
		return defaultFormulaValue;
	}

	public void setDefaultFormulaValue(String defaultFormulaValue) {
		this.defaultFormulaValue = defaultFormulaValue;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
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
		// The copy is built with new rather than through super.clone, and it receives only these
		// three fields.
		MetaUICalcExpr newObject = new MetaUICalcExpr();
		newObject.setDescription(description);
		newObject.setDefaultFormulaValue(defaultFormulaValue);
		newObject.setTarget(target);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaUICalcExpr();
	}
}
