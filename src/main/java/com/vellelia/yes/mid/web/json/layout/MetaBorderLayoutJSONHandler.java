/*
 * Maps a border layout to and from JSON using only the shared layout handler. Both conversion
 * overrides delegate unchanged to the base class, so every key written or read comes from there.
 * newInstance supplies the concrete border layout object that the base logic fills.
 */
package com.vellelia.yes.mid.web.json.layout;

import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaComponentLayoutJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaBorderLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaBorderLayoutJSONHandler extends MetaComponentLayoutJSONHandler {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject targetJSON, MetaComponentLayout<? extends MetaLayoutItem> obj, IJSONSerializeHook hook)
			throws Throwable {
		// Border layouts add no keys of their own, so the JSON holds only what the base handler
		// writes.
		super.toJSONImpl(ve, form, targetJSON, obj, hook);

	}

	@Override
	public void fromJSONImpl(MetaComponentLayout<? extends MetaLayoutItem> parent, JSONObject sourceJSON) throws Throwable {
		super.fromJSONImpl(parent, sourceJSON);
	}

	@Override
	public MetaComponentLayout<? extends MetaLayoutItem> newInstance() {
		// Builds a new object on every call, so separate reads never share one layout instance.
		return new MetaBorderLayout();
	}

}
