/*
 * Converts a key/value parameter between a JSONObject and a MetaPara, using the JSON keys key and
 * value in both directions.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaPara;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaParaJSONHandler extends AbstractJSONHandler<MetaPara> {

	@Override
	public void toJSONImpl(VE _context, MetaForm _metaForm, JSONObject json, MetaPara target,IJSONSerializeHook serializeHook) throws Throwable {
		// Values go to JSONHelper exactly as the getters return them, with no trimming or
		// conversion.
		JSONHelper.writeToJSON(json, "key", target.getKey());
		JSONHelper.writeToJSON(json, "value", target.getValue());
	}

	@Override
	public void fromJSONImpl(MetaPara target, JSONObject json) throws Throwable {
		// optString turns a missing key or value into an empty string, so a read MetaPara never
		// holds null in either field.
		target.setKey(json.optString("key"));
		target.setValue(json.optString("value"));
	}

	@Override
	public MetaPara newInstance() {
		return new MetaPara();
	}

}
