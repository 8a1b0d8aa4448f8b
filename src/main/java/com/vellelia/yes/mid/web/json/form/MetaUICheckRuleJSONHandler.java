/*
 * Handles UI check rules by building on MetaBaseScriptJSONHandler, adding key, description, error
 * text, string ID and target. The base handler runs first in both directions. The error text
 * written is whatever the serialize hook returns for the rule's string ID.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaUICheckRule;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaUICheckRuleJSONHandler extends MetaBaseScriptJSONHandler<MetaUICheckRule> {

	@Override
	public MetaUICheckRule newInstance() {
		return new MetaUICheckRule();
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jdata, MetaUICheckRule obj, IJSONSerializeHook hook)
			throws Throwable {
		super.toJSONImpl(ve, form, jdata, obj, hook);

		JSONHelper.writeToJSON(jdata, "key", obj.getKey());
		JSONHelper.writeToJSON(jdata, "description", obj.getDescription());
		
		// The error text is looked up in the hook under category "Error" by stringID, not by key,
		// with the stored errorInfo passed last.
		String errorInfo = hook.getString("Error", "", obj.getStringID(), obj.getErrorInfo());
		JSONHelper.writeToJSON(jdata, "errorInfo", errorInfo);
		JSONHelper.writeToJSON(jdata, "stringID", obj.getStringID());
		JSONHelper.writeToJSON(jdata, "target", obj.getTarget());
	}

	@Override
	public void fromJSONImpl(MetaUICheckRule obj, JSONObject jdata) throws Throwable {
		super.fromJSONImpl(obj, jdata);
		
		obj.setKey(jdata.optString("key"));
		obj.setDescription(jdata.optString("description"));
		// The errorInfo read back is the hook's result that toJSONImpl wrote, and it is stored as
		// the rule's own error info.
		obj.setErrorInfo(jdata.optString("errorInfo"));
		obj.setStringID(jdata.optString("stringID"));
		obj.setTarget(jdata.optString("target"));
	}
}
