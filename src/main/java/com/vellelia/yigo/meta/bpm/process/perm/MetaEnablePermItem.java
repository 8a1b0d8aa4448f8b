/*
 * Defines the item type for EnablePermItem elements. It has no child elements, so
 * createChildMetaObject returns null and getChildMetaObjects adds nothing. clone builds a new item
 * directly and copies only the key, and toJSON and fromJSON defer to MetaItem.
 */
package com.vellelia.yigo.meta.bpm.process.perm;

import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 可用性权限项，用来定义任务可用/不可用的相关属性；
 *
 */
public class MetaEnablePermItem extends MetaItem {
	
	public static final String TAG_NAME = "EnablePermItem";
	
	/**
	 * The empty constructor lets newInstance and clone create blank items.
	 */
	public MetaEnablePermItem() {
		
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {

	}

	@Override
	public String getTagName() {
		return MetaEnablePermItem.TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object initVal, int options) throws MetaException {
		return null;
	}
	
    /**
     * Any state besides the key keeps the new item's defaults.
     */
    public AbstractMetaObject clone() {
		MetaEnablePermItem newObject = new MetaEnablePermItem();
		newObject.setKey(this.getKey());
		
    	return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEnablePermItem();
	}
	
	public JSONObject toJSON() throws SerializationException {
		JSONObject obj = super.toJSON();
		
		return obj;
	}

	public void fromJSON(JSONObject json) throws SerializationException {
		super.fromJSON(json);
	}
}
