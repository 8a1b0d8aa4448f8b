/*
 * Serializes a linear layout as the shared layout fields plus one integer orientation, written
 * under "orientation" and read back with optInt. The base handler runs first in both directions.
 * The layout is then cast to reach the orientation accessor.
 */
package com.vellelia.yes.mid.web.json.layout;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaComponentLayoutJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearLayout;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaLinearLayoutJSONHandler extends MetaComponentLayoutJSONHandler {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject targetJSON, MetaComponentLayout<? extends MetaLayoutItem> obj, IJSONSerializeHook hook)
			throws Throwable {
		super.toJSONImpl(ve, form, targetJSON, obj, hook);
		MetaLinearLayout o = (MetaLinearLayout) obj;
		JSONHelper.writeToJSON(targetJSON, "orientation", o.getOrientation());
	}

	@Override
	public void fromJSONImpl(MetaComponentLayout<? extends MetaLayoutItem> parent, JSONObject sourceJSON) throws Throwable {
		super.fromJSONImpl(parent, sourceJSON);
		// The cast throws ClassCastException if a different layout type is passed.
		MetaLinearLayout o = (MetaLinearLayout) parent;
		// A missing or non-numeric orientation reads as 0 through optInt, overwriting any earlier
		// value rather than keeping it.
		o.setOrientation(sourceJSON.optInt("orientation"));
	}

	@Override
	public MetaComponentLayout<? extends MetaLayoutItem> newInstance() {
		return new MetaLinearLayout();
	}

}
