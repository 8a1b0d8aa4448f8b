package com.vellelia.yes.meta.json;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.json.JSONObject;

/**
 * Base of the handlers that turn one kind of meta object into JSON and back, given a serialize
 * context C (form, process or solution). toJSON creates the JSON object and lets the subclass fill
 * it; fromJSON creates a fresh meta object through newInstance and lets the subclass fill it.
 */
public abstract class AbstractJSONHandler<T extends AbstractMetaObject, C extends ISerializeContext> {

	public JSONObject toJSON(T meta, C context) throws Throwable {
		JSONObject json = new JSONObject();
		// The object is returned as it is even when the subclass adds nothing.
		toJSONImpl(json, meta, context);
		return json;
	}

	public T fromJSON(JSONObject json) throws Throwable {
		// newInstance must return a new object on each call, since fromJSON fills that object and
		// hands it out.
		T meta = newInstance();
		fromJSONImpl(meta, json);
		return meta;
	}

	public abstract void toJSONImpl(JSONObject json, T meta, C context) throws Throwable;

	public abstract void fromJSONImpl(T meta, JSONObject json) throws Throwable;

	public abstract T newInstance();
}
