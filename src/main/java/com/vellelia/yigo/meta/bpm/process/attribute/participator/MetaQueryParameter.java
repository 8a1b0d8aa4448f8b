/*
 * Holds one query parameter as a data type code and a formula; it is a leaf of the metadata tree.
 * It reports no children and creates none for any tag. clone copies both fields onto a new
 * instance from newInstance instead of going through a superclass copy.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * One query parameter: a formula whose value, of the given data type, fills a placeholder.
 */
public class MetaQueryParameter extends AbstractMetaObject {

	public static final String TAG_NAME = "QueryParameter";

	private int dataType = 0;

	private String formula = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaQueryParameter();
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
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// newInstance gives a blank object, so any field added to this class must also be copied
		// below, or clones lose it.
		MetaQueryParameter newObject = (MetaQueryParameter) newInstance();
		newObject.dataType = dataType;
		newObject.formula = formula;
		return newObject;
	}
}
