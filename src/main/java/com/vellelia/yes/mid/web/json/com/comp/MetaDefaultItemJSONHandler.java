/*
 * Reads a MetaDefaultItem from JSON as three independent strings: "key", "caption" and "value".
 * newInstance supplies the empty item to fill.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaDefaultItemJSONHandler extends AbstractJSONHandler<MetaDefaultItem> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaDefaultItem obj, IJSONSerializeHook hook)
			throws Throwable {
	}

	@Override
	public void fromJSONImpl(MetaDefaultItem meta, JSONObject json) throws Throwable {
		// Each field is read on its own, and a missing key becomes "" rather than null.
		meta.setKey(json.optString("key"));
		meta.setCaption(json.optString("caption"));
		meta.setValue(json.optString("value"));
	}

	@Override
	public MetaDefaultItem newInstance() {
		return new MetaDefaultItem();
	}

}
