/*
 * Converts a UI check rule to and from JSON on top of the base script handler. The superclass
 * handles the rule's script first, and then the rule's own key, description, error text, string ID
 * and target are written or read.
 */
package com.vellelia.yes.meta.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaBaseScriptJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaUICheckRule;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaUICheckRuleJSONHandler extends MetaBaseScriptJSONHandler<MetaUICheckRule> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaUICheckRule meta, IJSONSerializeHook hook)
			throws Throwable {
		super.toJSONImpl(ve, metaForm, json, meta, hook);
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "description", meta.getDescription());
		// The error text comes from the hook under the "Error" group, keyed by the string ID
		// rather than the rule key, with the stored text passed as the last argument.
		String errorInfo = hook.getString("Error", "", meta.getStringID(), meta.getErrorInfo());
		JSONHelper.writeToJSON(json, "errorInfo", errorInfo);
		JSONHelper.writeToJSON(json, "stringID", meta.getStringID());
		JSONHelper.writeToJSON(json, "target", meta.getTarget());
	}

	@Override
	public void fromJSONImpl(MetaUICheckRule meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		meta.setKey(json.optString("key"));
		meta.setDescription(json.optString("description"));
		// Reads back whatever errorInfo was written, which is the hook's output and not
		// necessarily the text originally stored.
		meta.setErrorInfo(json.optString("errorInfo"));
		meta.setStringID(json.optString("stringID"));
		meta.setTarget(json.optString("target"));
	}

	@Override
	public MetaUICheckRule newInstance() {
		return new MetaUICheckRule();
	}

}
