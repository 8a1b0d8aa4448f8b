/*
 * Extends the base script JSON mapping for a "more" item with an icon stored under "moreItemIcon".
 * The inherited handler runs first in both directions, so the icon key is added to the same JSON
 * object that holds the script fields.
 */
package com.vellelia.yes.mid.web.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaBaseScriptJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaMoreItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaMoreItemJSONHandler extends MetaBaseScriptJSONHandler<MetaMoreItem> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaMoreItem component, IJSONSerializeHook serializeHook)
			throws Throwable {
		super.toJSONImpl(ve, form, json, component, serializeHook);
		JSONHelper.writeToJSON(json, "moreItemIcon", component.getIcon(), "");
	}

	@Override
	public void fromJSONImpl(MetaMoreItem component, JSONObject json) throws Throwable {
		super.fromJSONImpl(component, json);
		// A missing key sets the icon to the empty string.
		component.setIcon(json.optString("moreItemIcon"));
	}

	@Override
	public MetaMoreItem newInstance() {
		return new MetaMoreItem();
	}
}
