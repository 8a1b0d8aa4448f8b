/*
 * Converts a column layout to and from JSON and adds no keys of its own. The write and read
 * overrides pass straight to the shared layout handler. newInstance gives that handler a fresh
 * column layout to populate, so the JSON shape matches other layouts that use the same base.
 */
package com.vellelia.yes.mid.web.json.layout;

import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaComponentLayoutJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaColumnLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaColumnLayoutJSONHandler extends MetaComponentLayoutJSONHandler {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject targetJSON, MetaComponentLayout<? extends MetaLayoutItem> obj, IJSONSerializeHook hook)
			throws Throwable {
		// There are no column-layout fields to add after the base handler runs.
		super.toJSONImpl(ve, form, targetJSON, obj, hook);

	}

	@Override
	public void fromJSONImpl(MetaComponentLayout<? extends MetaLayoutItem> parent, JSONObject sourceJSON) throws Throwable {
		super.fromJSONImpl(parent, sourceJSON);
	}

	@Override
	public MetaComponentLayout<? extends MetaLayoutItem> newInstance() {
		// A fresh object on each call keeps separate reads from sharing state.
		return new MetaColumnLayout();
	}

}
