/*
 * Serializes a navigation bar left button as a script element plus an icon. Both directions first
 * run the MetaBaseScriptJSONHandler mapping and then handle the "icon" key.
 */
package com.vellelia.yes.meta.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaBaseScriptJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaNavigationBarLeftButton;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaNavigationBarLeftButtonJSONHandler extends MetaBaseScriptJSONHandler<MetaNavigationBarLeftButton> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject, MetaNavigationBarLeftButton element, IJSONSerializeHook hook) throws Throwable {
		// The script fields are written first by the parent handler, and then the icon is added to
		// the same JSON object.
		super.toJSONImpl(ve, form, jsonObject, element, hook);
		JSONHelper.writeToJSON(jsonObject, "icon", element.getIcon());
	}

	@Override
	public void fromJSONImpl(MetaNavigationBarLeftButton element, JSONObject jsonObject) throws Throwable {
		super.fromJSONImpl(element, jsonObject);
		// A missing "icon" key sets the icon to "", which replaces any icon already on the
		// element.
		element.setIcon(jsonObject.optString("icon"));
	}

	@Override
	public MetaNavigationBarLeftButton newInstance() {
		return new MetaNavigationBarLeftButton();
	}
}
