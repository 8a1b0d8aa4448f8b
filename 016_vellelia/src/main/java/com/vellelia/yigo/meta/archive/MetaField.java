package com.vellelia.yigo.meta.archive;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A field an archive rule tests (element Field): its condition and date types.
 */
public class MetaField extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Field";

	private String key = "";
	private int conditionType = 0;
	private int dateType = 0;

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public int getConditionType() {
		return this.conditionType;
	}

	public void setConditionType(int conditionType) {
		this.conditionType = conditionType;
	}

	public int getDateType() {
		return this.dateType;
	}

	public void setDateType(int dateType) {
		this.dateType = dateType;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaField newObject = new MetaField();
		newObject.key = this.key;
		newObject.conditionType = this.conditionType;
		newObject.dateType = this.dateType;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaField();
	}
}
