/*
 * Converts a key/value parameter to and from a JSON object with exactly two string keys. It is the
 * element handler for parameter arrays such as the map-drawing control's "paras".
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaPara;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaParaJSONHandler extends AbstractJSONHandler<MetaPara> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jso, MetaPara metaObject, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jso, "key", metaObject.getKey());
		JSONHelper.writeToJSON(jso, "value", metaObject.getValue());
	}

	@Override
	public void fromJSONImpl(MetaPara metaObject, JSONObject jso) throws Throwable {
		// Missing keys become empty strings, so a parameter read from an empty object has both key
		// and value set to "".
		metaObject.setKey(jso.optString("key"));
		metaObject.setValue(jso.optString("value"));
	}

	@Override
	public MetaPara newInstance() {
		return new MetaPara();
	}
}
