package com.vellelia.yes.mid.web.json;

import com.vellelia.yes.meta.json.IJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Base of the handlers that turn one kind of meta object into JSON and back. toJSON creates the JSON
 * object and lets the subclass fill it; fromJSON creates a fresh meta object through newInstance and
 * lets the subclass fill it from the JSON.
 */
public abstract class AbstractJSONHandler<T extends AbstractMetaObject> implements IJSONHandler<T> {

	@Override
	public JSONObject toJSON(VE ve, MetaForm metaForm, T meta, IJSONSerializeHook hook) throws Throwable {
		JSONObject json = new JSONObject();
		toJSONImpl(ve, metaForm, json, meta, hook);
		return json;
	}

	@Override
	public T fromJSON(JSONObject json) throws Throwable {
		T meta = newInstance();
		fromJSONImpl(meta, json);
		return meta;
	}

	public abstract void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, T meta, IJSONSerializeHook hook) throws Throwable;

	public abstract void fromJSONImpl(T meta, JSONObject json) throws Throwable;

	public abstract T newInstance();
}
