/*
 * Leaf meta object naming one target field; its key is the field key, so a keyed collection such
 * as MetaDMTargetTable indexes it by that value.
 */
package com.vellelia.yigo.meta.datamigration;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDMTargetField extends KeyPairMetaObject {

	/**
	 * Null until setFieldKey runs, so getKey returns null for a fresh instance.
	 */
	private String fieldKey = null;

	public static final String TAG_NAME = "TargetField";
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
		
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
	
	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	/**
	 * The field key is the only state, so copying it yields an equivalent object.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaDMTargetField newTargetField = new MetaDMTargetField();
		newTargetField.setFieldKey(fieldKey);
		return newTargetField;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDMTargetField();
	}

	@Override
	public String getKey() {
		return fieldKey;
	}

}
