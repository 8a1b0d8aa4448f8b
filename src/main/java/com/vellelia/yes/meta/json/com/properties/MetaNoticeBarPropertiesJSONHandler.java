/*
 * Maps notice bar properties: two icon names, the scrolling and single-line flags and an integer
 * orientation, with the same keys both ways.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNoticeBarProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Properties of a notice bar: its icons, scrolling, single line and orientation.
 */
public class MetaNoticeBarPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaNoticeBarProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaNoticeBarProperties prop, IJSONSerializeHook hook, String key) throws Throwable {
		// Every field is passed to the helper on each call, with no check here for null or default
		// values.
		JSONHelper.writeToJSON(json, "preIcon", prop.getPreIcon());
		JSONHelper.writeToJSON(json, "actionIcon", prop.getActionIcon());
		JSONHelper.writeToJSON(json, "scrollable", prop.isScrollable());
		JSONHelper.writeToJSON(json, "singleLine", prop.isSingleLine());
		JSONHelper.writeToJSON(json, "orientation", prop.getOrientation());
	}

	@Override
	public void fromJSONImpl(MetaNoticeBarProperties prop, JSONObject json) throws Throwable {
		// Reading sets every field unconditionally: absent icons become empty strings, absent
		// flags false and an absent orientation 0, overwriting any value the object held.
		prop.setPreIcon(json.optString("preIcon"));
		prop.setActionIcon(json.optString("actionIcon"));
		prop.setScrollable(json.optBoolean("scrollable"));
		prop.setSingleLine(json.optBoolean("singleLine"));
		prop.setOrientation(json.optInt("orientation"));
	}

	@Override
	public MetaNoticeBarProperties newInstance() {
		return new MetaNoticeBarProperties();
	}
}
