/*
 * Maps a default item's key, caption and value from JSON onto a MetaDefaultItem; toJSONImpl adds
 * no fields to the output object.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaDefaultItemJSONHandler extends AbstractJSONHandler<MetaDefaultItem> {

	@Override
	public void toJSONImpl(VE _context, MetaForm _metaForm, JSONObject json, MetaDefaultItem target,IJSONSerializeHook serializeHook) throws Throwable {
	}

	@Override
	public void fromJSONImpl(MetaDefaultItem target, JSONObject json) throws Throwable {
		// Missing keys come back from optString as empty strings, so all three fields are always
		// set, never null.
		target.setKey(json.optString("key"));
		target.setCaption(json.optString("caption"));
		target.setValue(json.optString("value"));
	}

	@Override
	public MetaDefaultItem newInstance() {
		return new MetaDefaultItem();
	}

}
