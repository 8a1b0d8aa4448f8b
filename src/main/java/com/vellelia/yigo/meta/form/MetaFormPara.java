/*
 * Holds one form parameter's settings as plain fields: a key, Integer type and data type codes
 * defaulting to 0, a formula, a value, a share flag, a dependency string and a list of dependent
 * field names. It is a leaf meta object, since getChildMetaObjects adds nothing and
 * createChildMetaObject returns null for every tag. clone copies each field into a fresh instance.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MetaFormPara extends AbstractMetaObject {
	public static final String TAG_NAME = "FormPara";
	private Integer type = 0;
	private String formula = "";
	private Integer dataType = 0;
	private boolean shareToMid = false;
	private String value = "";
	/**
	 * Starts as an empty mutable list, so getDependentFields returns null only after
	 * setDependentFields(null). The getter hands out this list itself, so callers can add names to
	 * it directly.
	 */
	private List<String> dependentFields = new ArrayList<String>();
	private String dependency = "";
	private String key = "";

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public Integer getDataType() {
		return dataType;
	}

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	public boolean isShareToMid() {
		return shareToMid;
	}

	public void setShareToMid(boolean shareToMid) {
		this.shareToMid = shareToMid;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<String> getDependentFields() {
		return dependentFields;
	}

	public void setDependentFields(List<String> dependentFields) {
		this.dependentFields = dependentFields;
	}

	public String getDependency() {
		return dependency;
	}

	public void setDependency(String dependency) {
		this.dependency = dependency;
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
		MetaFormPara newObject = new MetaFormPara();
		newObject.setKey(key);
		newObject.setType(type);
		newObject.setFormula(formula);
		newObject.setDataType(dataType);
		newObject.setShareToMid(shareToMid);
		newObject.setValue(value);
		// Adds the names to the new object's own list rather than sharing this one, so later edits
		// to either list leave the other unchanged.
		newObject.getDependentFields().addAll(dependentFields);
		newObject.setDependency(dependency);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFormPara();
	}
}
