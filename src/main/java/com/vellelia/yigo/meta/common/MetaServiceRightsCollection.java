/*
 * Keeps service rights in file order and turns them into JSON, either as a flat array of keys or
 * as an array of key and operation objects. Items are created empty by createChildMetaObject and
 * appended at the end.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The services an entry or form may call (element ServiceRightsCollection), in file order.
 */
public class MetaServiceRightsCollection extends GenericNoKeyCollection<MetaServiceRights> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ServiceRightsCollection";

	/** The service keys, in order. */
	public JSONArray toJSONArray() {
		// An empty collection gives an empty array; keys appear in iteration order, and a repeated
		// key is put in as often as it occurs.
		JSONArray array = new JSONArray();
		for (MetaServiceRights rights : this) {
			array.put(rights.getKey());
		}
		return array;
	}

	/** One object a service: its key and the operation that allows it. */
	public JSONArray toJSONArray2() {
		JSONArray array = new JSONArray();
		for (MetaServiceRights rights : this) {
			// For example, key "A" with operation "Op" becomes {"key":"A","refOperation":"Op"}; a
			// field set to null is left out, since org.json's put drops null values.
			JSONObject o = new JSONObject();
			o.put("key", rights.getKey());
			o.put("refOperation", rights.getRefOperation());
			array.put(o);
		}
		return array;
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
		MetaServiceRights rights = null;
		if (MetaServiceRights.TAG_NAME.equals(tagName)) {
			// The new item keeps its empty defaults here and is returned, so the object the caller
			// receives is the same one held in the collection.
			rights = new MetaServiceRights();
			add(rights);
		}
		return rights;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaServiceRightsCollection();
	}
}
