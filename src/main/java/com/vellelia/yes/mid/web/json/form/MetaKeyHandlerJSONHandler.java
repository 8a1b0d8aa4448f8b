/*
 * Extends MetaBaseScriptJSONHandler for key handlers. In both directions it handles the handler's
 * key and description after the parent's script fields, and newInstance supplies a fresh
 * MetaKeyHandler.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaKeyHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaKeyHandlerJSONHandler extends MetaBaseScriptJSONHandler<MetaKeyHandler> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaKeyHandler entity, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, json, entity, hook);
		JSONHelper.writeToJSON(json, "key", entity.getKey());
		JSONHelper.writeToJSON(json, "description", entity.getDescription());
	}

	@Override
	public void fromJSONImpl(MetaKeyHandler entity, JSONObject json) throws Throwable {
		super.fromJSONImpl(entity, json);
		// These two fields are read after super.fromJSONImpl has run, and a missing "key" or
		// "description" is read as "" by optString.
		entity.setKey(json.optString("key"));
		entity.setDescription(json.optString("description"));
	}

	@Override
	public MetaKeyHandler newInstance() {
		return new MetaKeyHandler();
	}
}
