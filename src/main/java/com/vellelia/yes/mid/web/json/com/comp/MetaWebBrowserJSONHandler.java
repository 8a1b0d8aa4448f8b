/*
 * Maps web browser component metadata to and from JSON: toJSONImpl writes the base component
 * fields through the superclass and then the URL prefix and source type, while fromJSONImpl reads
 * the same two keys back after the base fields.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaWebBrowser;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Converts MetaWebBrowser metadata, adding the URL prefix and source type.
 */
public class MetaWebBrowserJSONHandler extends BaseComponentJSONHandler<MetaWebBrowser> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObj,
			MetaWebBrowser meta, IJSONSerializeHook serializeHook) throws Throwable {
		// The superclass fills the shared jsonObj first, and the two keys below are added
		// alongside its fields.
		super.toJSONImpl(ve, form, jsonObj, meta, serializeHook);
		JSONHelper.writeToJSON(jsonObj, "urlPrefix", meta.getUrlPrefix());
		JSONHelper.writeToJSON(jsonObj, "sourceType", meta.getSourceType());
	}

	@Override
	public void fromJSONImpl(MetaWebBrowser meta, JSONObject json)
			throws Throwable {
		super.fromJSONImpl(meta, json);
		// Missing keys map to defaults: an empty prefix and source type 0.
		meta.setUrlPrefix(json.optString("urlPrefix"));
		// A sourceType value that cannot be read as a number also becomes 0.
		meta.setSourceType(json.optInt("sourceType"));
	}

	@Override
	public MetaWebBrowser newInstance() {
		return new MetaWebBrowser();
	}
	
}
