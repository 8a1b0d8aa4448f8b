/*
 * Describes one migration field: its own key, a source field key, an integer type and a constant
 * value. All four are plain values that default to empty or zero. It has no children and returns
 * null for every child tag while reading.
 */
package com.vellelia.yigo.meta.bpm.migration;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Field of the data migration table: filled from sourceFieldKey or with constValue, by type.
 */
public class MetaDMField extends KeyPairMetaObject {

	public static final String TAG_NAME = "Field";

	private String key = "";

	private String sourceFieldKey = "";

	/**
	 * No range is checked here. Whatever code is set is kept and cloned as is, and 0 is the
	 * default.
	 */
	private int type = 0;

	private String constValue = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDMField();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSourceFieldKey() {
		return sourceFieldKey;
	}

	public void setSourceFieldKey(String sourceFieldKey) {
		this.sourceFieldKey = sourceFieldKey;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getConstValue() {
		return constValue;
	}

	public void setConstValue(String constValue) {
		this.constValue = constValue;
	}

	/**
	 * Read before it is stored, so that its keyed collection finds its key.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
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
		// newInstance supplies the new object, and then all four fields are copied. They are
		// strings and an int, so nothing needs a deep copy.
		MetaDMField newObject = (MetaDMField) newInstance();
		newObject.key = key;
		newObject.sourceFieldKey = sourceFieldKey;
		newObject.type = type;
		newObject.constValue = constValue;
		return newObject;
	}
}
