/*
 * Moves an icon control's name and address between its properties object and a JSON object, using
 * the keys "icon" and "url" on both the write side and the read side.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaIconProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Carries the icon name and URL; both read back as empty strings when absent.
 */
public class MetaIconPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaIconProperties> {
	/**
	 * Both values are written unchanged, and neither the hook nor the component key plays any part
	 * here.
	 */
	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaIconProperties iconProperties, IJSONSerializeHook jsonSerializeHook, String s)
			throws Throwable {
		// icon
		JSONHelper.writeToJSON(jsonObject, "icon", iconProperties.getIcon());
		// url
		JSONHelper.writeToJSON(jsonObject, "url", iconProperties.getUrl());
	}

	@Override
	public void fromJSONImpl(MetaIconProperties iconProperties, JSONObject jsonObject) throws Throwable {
		// icon
		iconProperties.setIcon(jsonObject.optString("icon"));
		// url
		iconProperties.setUrl(jsonObject.optString("url"));
	}

	@Override
	public MetaIconProperties newInstance() {
		// Each call returns a new object, so one read cannot alter the properties filled by
		// another.
		return new MetaIconProperties();
	}
}
