/*
 * Converts a custom component's metadata to and from JSON. It runs the base-class component step
 * and then writes or reads three strings: impl, tag and userData.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaCustom;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaCustomJSONHandler extends BaseComponentJSONHandler<MetaCustom> {
	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObj, MetaCustom obj, IJSONSerializeHook hook)
			throws Throwable {
		super.toJSONImpl(ve, metaForm, jsonObj, obj, hook);
		JSONHelper.writeToJSON(jsonObj, "impl", obj.getImpl());
		JSONHelper.writeToJSON(jsonObj, "tag", obj.getTag());
		JSONHelper.writeToJSON(jsonObj, "userData", obj.getUserData());
	}

	@Override
	public void fromJSONImpl(MetaCustom obj, JSONObject jsonObj) throws Throwable {
		super.fromJSONImpl(obj, jsonObj);
		// Each missing key reads back as an empty string rather than null.
		obj.setImpl(jsonObj.optString("impl"));
		obj.setTag(jsonObj.optString("tag"));
		obj.setUserData(jsonObj.optString("userData"));
	}

	@Override
	public MetaCustom newInstance() {
		return new MetaCustom();
	}
}
