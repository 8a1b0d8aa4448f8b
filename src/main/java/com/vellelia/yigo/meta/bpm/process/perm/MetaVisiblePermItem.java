/*
 * Defines the item type for VisiblePermItem elements. Like the other permission items it is a
 * leaf: createChildMetaObject returns null and getChildMetaObjects adds nothing, while toJSON and
 * fromJSON pass straight through to MetaItem.
 */
package com.vellelia.yigo.meta.bpm.process.perm;

import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

import org.json.JSONObject;

public class MetaVisiblePermItem extends MetaItem {
	
	public static final String TAG_NAME = "VisiblePermItem";
	
	public MetaVisiblePermItem() {
		
	}
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {

	}

	@Override
	public String getTagName() {
		return MetaVisiblePermItem.TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object initVal, int options) throws MetaException {
		return null;
	}
	
    /**
     * Builds the copy directly as a MetaVisiblePermItem and copies only the key from getKey, so
     * nothing else is carried over.
     */
    public AbstractMetaObject clone() {
    	MetaVisiblePermItem newObject = new MetaVisiblePermItem();
		newObject.setKey(this.getKey());
		
    	return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaVisiblePermItem();
	}
	
	public JSONObject toJSON() throws SerializationException {
		JSONObject obj = super.toJSON();
		
		return obj;
	}

	public void fromJSON(JSONObject json) throws SerializationException {
		super.fromJSON(json);
	}
}
