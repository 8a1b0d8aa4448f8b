package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.meta.json.DefaultSerializeContext;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Base for handlers that convert one kind of control properties object to and from a flat JSON
 * object. Subclasses pick the concrete type P and supply creation plus both directions of field
 * mapping. A subclass writes either with the VE, form and hook, or with the serialize context of the
 * form (which is also the hook).
 */
public abstract class BasePropertiesJSONHandler<P extends AbstractMetaObject> {

	@SuppressWarnings("unchecked")
	public JSONObject toJSON(VE _ve, MetaForm _metaForm, AbstractMetaObject obj, IJSONSerializeHook hook, String key) throws Throwable {
		JSONObject jsonObj = new JSONObject();
		// Unchecked cast: the caller must pass an object of this handler's P, otherwise a
		// ClassCastException surfaces inside toJSONImpl rather than here.
		toJSONImpl(jsonObj, (P) obj, DefaultSerializeContext.of(_metaForm, _ve, hook), key);
		return jsonObj;
	}

	public void toJSONImpl(JSONObject jsonObj, P prop, DefaultSerializeContext context, String key) throws Throwable {
		toJSONImpl(context.getVE(), context.getForm(), jsonObj, prop, context, key);
	}

	public void toJSONImpl(VE _ve, MetaForm _metaForm, JSONObject jsonObj, P prop, IJSONSerializeHook hook, String key) throws Throwable {
		toJSONImpl(jsonObj, prop, DefaultSerializeContext.of(_metaForm, _ve, hook), key);
	}

	public AbstractMetaObject fromJSON(JSONObject jsonObj) throws Throwable {
		// Each read starts from a fresh instance, so fields absent from the JSON keep the defaults
		// of P's constructor unless fromJSONImpl overwrites them.
		P prop = this.newInstance();
		this.fromJSONImpl(prop, jsonObj);
		return prop;
	}

	public abstract P newInstance();

	public abstract void fromJSONImpl(P prop, JSONObject jsonObj) throws Throwable;

}
