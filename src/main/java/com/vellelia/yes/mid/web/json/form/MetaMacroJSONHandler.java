/*
 * Converts a macro definition (its key, argument string and content body) to and from JSON. All
 * three fields are read back as plain strings.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaMacroJSONHandler extends AbstractJSONHandler<MetaMacro>{

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject,
			MetaMacro metaObject, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jsonObject, "key", metaObject.getKey());
		JSONHelper.writeToJSON(jsonObject, "args", metaObject.getArgs());
		// Content is trimmed on write, so surrounding whitespace does not survive a round trip;
		// getContent must be non-null here.
		JSONHelper.writeToJSON(jsonObject, "content", metaObject.getContent().trim());
	}

	@Override
	public void fromJSONImpl(MetaMacro metaObject, JSONObject jsonObject) throws Throwable {
		// Each absent field is read as an empty string.
		metaObject.setKey(jsonObject.optString("key"));
		metaObject.setArgs(jsonObject.optString("args"));
		metaObject.setContent(jsonObject.optString("content"));
	}
	
	@Override
	public MetaMacro newInstance() {
		return new MetaMacro();
	}
}
