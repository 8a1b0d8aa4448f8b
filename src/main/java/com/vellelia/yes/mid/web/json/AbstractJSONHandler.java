package com.vellelia.yes.mid.web.json;

import com.vellelia.yes.meta.json.DefaultSerializeContext;
import com.vellelia.yes.meta.json.IJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Base of the handlers that turn one kind of meta object into JSON and back. toJSON creates the JSON
 * object and lets the subclass fill it; fromJSON creates a fresh meta object through newInstance and
 * lets the subclass fill it from the JSON. It is also a handler of the metadata JSON maps, which
 * write with a serialize context: the context gives the VE and the form, and serves as the hook.
 */
public abstract class AbstractJSONHandler<T extends AbstractMetaObject> extends com.vellelia.yes.meta.json.AbstractJSONHandler<T, DefaultSerializeContext> implements IJSONHandler<T> {

	@Override
	public JSONObject toJSON(VE ve, MetaForm metaForm, T meta, IJSONSerializeHook hook) throws Throwable {
		// one way in for both styles, so a subclass that writes through the context is not passed by
		return toJSON(meta, DefaultSerializeContext.of(metaForm, ve, hook));
	}

	@Override
	public T fromJSON(JSONObject json) throws Throwable {
		// A new instance on each call, so fromJSON never fills an object that the caller passed
		// in.
		T meta = newInstance();
		// If this throws, the partly filled instance is dropped and the exception goes to the
		// caller.
		fromJSONImpl(meta, json);
		return meta;
	}

	@Override
	public void toJSONImpl(JSONObject json, T meta, DefaultSerializeContext context) throws Throwable {
		// The context is unpacked into the VE and the form and is also passed as the hook, so both
		// toJSON paths end in the same subclass method.
		toJSONImpl(context.getVE(), context.getForm(), json, meta, context);
	}

	public abstract void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, T meta, IJSONSerializeHook hook) throws Throwable;

	public abstract void fromJSONImpl(T meta, JSONObject json) throws Throwable;

	/**
	 * fromJSON fills whatever this returns, so returning a shared object would let two reads write
	 * into the same object.
	 */
	public abstract T newInstance();
}
