/*
 * Serializes one progress step's key, caption, title, message and date-time text to JSON and back.
 * Unlike the properties handlers, it extends AbstractJSONHandler, and its toJSONImpl takes no
 * object key.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaProgressItemJSONHandler extends AbstractJSONHandler<MetaProgressItem> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaProgressItem metaItem,
			IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(json, "key", metaItem.getKey());
		JSONHelper.writeToJSON(json,"caption", metaItem.getCaption());
		JSONHelper.writeToJSON(json,"title",metaItem.getTitle());
		JSONHelper.writeToJSON(json,"message",metaItem.getMessage());
		// The date-time is written as its getter returns it and is read back with optString, so on
		// read it is always set as text.
		JSONHelper.writeToJSON(json,"dateTime", metaItem.getDateTime());
	}

	@Override
	public MetaProgressItem newInstance() {
		return new MetaProgressItem();
	}

	@Override
	public void fromJSONImpl(MetaProgressItem metaItem, JSONObject json) throws Throwable {
		// Missing keys become empty strings through optString, not null.
		metaItem.setKey(json.optString("key"));
		metaItem.setCaption(json.optString("caption"));
		metaItem.setTitle(json.optString("title"));
		metaItem.setMessage(json.optString("message"));
		metaItem.setDateTime(json.optString("dateTime"));
	}

}
