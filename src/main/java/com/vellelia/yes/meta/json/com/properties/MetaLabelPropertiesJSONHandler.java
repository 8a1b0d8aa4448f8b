/*
 * Maps label control properties (icon, single-line and line-break settings, a line limit and an
 * expand caption) to JSON keys and back, and both methods must use the same keys for a round trip.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaLabelProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaLabelPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaLabelProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaLabelProperties metaComPros,
			IJSONSerializeHook hook, String metaObjKey) throws Throwable {
		JSONHelper.writeToJSON(json, "icon", metaComPros.getIcon());
		// 单行显示
		JSONHelper.writeToJSON(json, "singleLine", Boolean.valueOf(metaComPros.isSingleLine()));
		// The line-break mode is stored under the key lineBreakType, not lineBreakMode, and
		// fromJSONImpl reads that same key, so renaming it on only one side loses the value.
		JSONHelper.writeToJSON(json, "lineBreakType", Integer.valueOf(metaComPros.getLineBreakMode()));
		JSONHelper.writeToJSON(json, "maxLines", Integer.valueOf(metaComPros.getMaxLines()));

		JSONHelper.writeToJSON(json, "expandCaption", metaComPros.getExpandCaption());
	}

	@Override
	public MetaLabelProperties newInstance() {
		return new MetaLabelProperties();
	}

	@Override
	public void fromJSONImpl(MetaLabelProperties metaComPros, JSONObject json) throws Throwable {
		// Missing keys fall back to the empty string, false or 0 from the opt accessors, not to
		// the instance's own defaults.
		metaComPros.setIcon(json.optString("icon"));
		// 单行显示
		metaComPros.setSingleLine(json.optBoolean("singleLine"));
		metaComPros.setLineBreakMode(json.optInt("lineBreakType"));
		metaComPros.setMaxLines(json.optInt("maxLines"));

		metaComPros.setExpandCaption(json.optString("expandCaption"));
	}

}
