package com.vellelia.yigo.meta.bpm.process.perm;

import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Base of the permission items: the key of the operation or field it names.
 */
public abstract class MetaItem extends KeyPairMetaObject {

	/**
	 * Empty until read; the keyed collection uses it to find the item.
	 */
	private String key = "";

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Read before it is stored, so that its keyed collection finds its key.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
	}

	/**
	 * Items are leaves: they list no children, and every child tag returns null.
	 */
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
		// Built through newInstance, so the copy keeps the subclass type. A subclass with more
		// fields must copy them itself.
		MetaItem newObject = (MetaItem) newInstance();
		newObject.key = key;
		return newObject;
	}

	@Override
	public JSONObject toJSON() throws SerializationException {
		JSONObject json = new JSONObject();
		json.put("key", key);
		return json;
	}

	@Override
	public void fromJSON(JSONObject json) throws SerializationException {
		// optString gives "" when "key" is missing, so the key is never null after this.
		key = json.optString("key");
	}
}
