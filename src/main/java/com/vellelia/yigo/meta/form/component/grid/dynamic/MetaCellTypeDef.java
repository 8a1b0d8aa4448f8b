/*
 * Describes one keyed cell type definition: an integer type, a caption, a properties object and an
 * optional condition read from a Condition child. Its key is kept in a field of its own behind
 * getKey and setKey. Only the condition is built from child elements and listed as a child;
 * properties is set only through setProperties.
 */
package com.vellelia.yigo.meta.form.component.grid.dynamic;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaCondition;

import java.util.LinkedList;

public class MetaCellTypeDef extends KeyPairMetaObject {
	public static final String TAG_NAME = "CellTypeDef";
	private int type = 0;
	private AbstractMetaObject properties = null;
	private String caption = "";
	/**
	 * Set only by a Condition child or by setCondition, and null otherwise.
	 */
	private MetaCondition condition = null;

	private String key = "";

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * The key is read before the item joins its keyed collection.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public AbstractMetaObject getProperties() {
		return properties;
	}

	public void setProperties(AbstractMetaObject properties) {
		this.properties = properties;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public MetaCondition getCondition() {
		return condition;
	}

	public void setCondition(MetaCondition condition) {
		this.condition = condition;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, condition);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A later Condition tag replaces an earlier one; all other tags return null.
		if ("Condition".equals(tagName)) {
			condition = new MetaCondition();
			return condition;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Made with the constructor rather than a base clone and filled field by field; properties
		// and condition are cloned when present, so the copy shares neither object.
		MetaCellTypeDef newObject = new MetaCellTypeDef();
		newObject.setKey(key);
		newObject.setType(type);
		newObject.setProperties(properties == null ? null : properties.clone());
		newObject.setCaption(caption);
		newObject.setCondition(condition == null ? null : (MetaCondition) condition.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCellTypeDef();
	}
}
