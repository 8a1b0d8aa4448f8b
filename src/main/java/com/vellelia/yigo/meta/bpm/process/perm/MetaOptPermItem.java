/*
 * Defines the item type for OptPermItem elements, read as leaves with no children.
 * createChildMetaObject returns null for every tag and getChildMetaObjects contributes nothing,
 * while serialization delegates to MetaItem unchanged.
 */
package com.vellelia.yigo.meta.bpm.process.perm;

import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

import org.json.JSONObject;

public class MetaOptPermItem extends MetaItem {
	public static final String TAG_NAME = "OptPermItem";
	
	public MetaOptPermItem() {
		
	}
		
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {

	}

	@Override
	public String getTagName() {
		return MetaOptPermItem.TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object initVal, int options) throws MetaException {
		return null;
	}
	
    /**
     * Creates the copy with new rather than newInstance and sets only the key, so any other state
     * keeps the fresh item's defaults.
     */
    public AbstractMetaObject clone() {
		MetaOptPermItem newObject = new MetaOptPermItem();
		newObject.setKey(this.getKey());
		
    	return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaOptPermItem();
	}
	
	public JSONObject toJSON() throws SerializationException {
		JSONObject obj = super.toJSON();
		
		return obj;
	}

	public void fromJSON(JSONObject json) throws SerializationException {
		super.fromJSON(json);
	}
}
