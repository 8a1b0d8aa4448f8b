/*
 * Writes a script's key, type, run type and trimmed content to JSON and reads them back under the
 * same keys, with T fixing the script class and C the serialize context.
 */
package com.vellelia.yes.meta.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.ISerializeContext;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import org.json.JSONObject;

public class MetaBaseScriptJSONHandler<T extends MetaBaseScript, C extends ISerializeContext> extends AbstractJSONHandler<T, C> {

	@Override
	public void toJSONImpl(JSONObject json, T script, C context) throws Throwable {
		JSONHelper.writeToJSON(json, "key", script.getKey());
		JSONHelper.writeToJSON(json, "type", script.getType());
		JSONHelper.writeToJSON(json, "runType", script.getRunType());
		// Content is trimmed on write only, so leading and trailing whitespace is lost and the
		// read side gets the trimmed text.
		JSONHelper.writeToJSON(json, "content", script.getContent().trim());
	}

	@Override
	public void fromJSONImpl(T script, JSONObject json) throws Throwable {
		script.setKey(json.optString("key"));
		script.setType(json.optInt("type"));
		script.setRunType(json.optInt("runType"));
		script.setContent(json.optString("content"));
	}

	@Override
	public T newInstance() {
		return null;
	}

}
