/*
 * Serializes a MetaCustom component. The common component fields go through
 * BaseComponentJSONHandler, and its tag and user data follow as two plain strings under the keys
 * "tag" and "userData".
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaCustom;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaCustomJSONHandler extends BaseComponentJSONHandler<MetaCustom>{

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaCustom meta, IJSONSerializeHook hook)
			throws Throwable {
		super.toJSONImpl(ve, form, json, meta, hook);

		JSONHelper.writeToJSON(json, "tag", meta.getTag());
		JSONHelper.writeToJSON(json, "userData", meta.getUserData());
	}
	
	@Override
	public void fromJSONImpl(MetaCustom meta, JSONObject json) throws Throwable {
		// Base fields are read first. A missing "tag" or "userData" then becomes an empty string,
		// not null.
		super.fromJSONImpl(meta, json);

		meta.setTag(json.optString("tag"));
		meta.setUserData(json.optString("userData"));
	}
	
	@Override
	public MetaCustom newInstance() {
		return new MetaCustom();
	}

}
