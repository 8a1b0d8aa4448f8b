/*
 * Moves a file chooser's settings between its properties object and a flat JSON object, using the
 * same three keys on the write side and the read side so that output from toJSONImpl reads back
 * through fromJSONImpl.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFileChooserProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Carries the use type, extension filter and multi-select flag for a file chooser.
 */
public class MetaFileChooserPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaFileChooserProperties> {

	/**
	 * Each setting is written as it stands, and no hook call is made, so no relation or looked-up
	 * text is recorded for this component.
	 */
	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaFileChooserProperties properties, IJSONSerializeHook jsonSerializeHook, String key) throws Throwable {
		//UseType
		JSONHelper.writeToJSON(jsonObject, "useType", properties.getUseType());
		//ExtFilter
		JSONHelper.writeToJSON(jsonObject, "extFilter", properties.getExtFilter());
		//AllowMulti
		JSONHelper.writeToJSON(jsonObject, "allowMulti", properties.isAllowMulti());
	}
	/**
	 * Absent keys fall back to the org.json defaults: useType and extFilter become empty strings,
	 * and allowMulti becomes false, so a chooser written without that flag reads back as
	 * single-select.
	 */
	@Override
	public void fromJSONImpl(MetaFileChooserProperties properties, JSONObject jsonObject) throws Throwable {
		//UseType
		properties.setUseType(jsonObject.optString("useType"));
		//ExtFilter
		properties.setExtFilter(jsonObject.optString("extFilter"));
		//AllowMulti
		properties.setAllowMulti(jsonObject.optBoolean("allowMulti"));
	}

	@Override
	public MetaFileChooserProperties newInstance() {
		return new MetaFileChooserProperties();
	}
}
