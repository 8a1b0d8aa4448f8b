/*
 * Holds one field test of an archive rule: a key, two integer codes and an ordered list of
 * MetaParam values. While reading, createChildMetaObject appends a fresh MetaParam for each Param
 * child and hands it back to be filled, so the params keep file order. add can also append one by
 * hand. clone copies the key and codes and clones each param, so the copy shares no list or param
 * with the original.
 */
package com.vellelia.yigo.meta.archive;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A field an archive rule tests (element Field): its condition and date types.
 */
public class MetaField extends KeyPairMetaObject implements Iterable<MetaParam> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Field";

	private String key = "";
	private int conditionType = 0;
	private int dateType = 0;
	/**
	 * Filled by createChildMetaObject or add. Duplicates are kept, and the list is never null
	 * because it is set at construction and never reassigned.
	 */
	private ArrayList<MetaParam> params = new ArrayList<MetaParam>();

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

	public void add(MetaParam param) {
		this.params.add(param);
	}

	public int size() {
		return this.params.size();
	}

	/** The values the condition compares with (Param children), in file order. */
	@Override
	public Iterator<MetaParam> iterator() {
		return this.params.iterator();
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.addAll(this.params);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// The tag match is case sensitive. For any other tag nothing is added and null is
		// returned.
		if (MetaParam.TAG_NAME.equals(tagName)) {
			MetaParam param = new MetaParam();
			this.params.add(param);
			return param;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaField newObject = new MetaField();
		newObject.key = this.key;
		newObject.conditionType = this.conditionType;
		newObject.dateType = this.dateType;
		for (MetaParam param : this.params) {
			newObject.params.add((MetaParam) param.clone());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaField();
	}
}
