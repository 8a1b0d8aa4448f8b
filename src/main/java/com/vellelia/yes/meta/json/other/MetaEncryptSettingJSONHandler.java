/*
 * Turns the setting's parameters into a plain array of their contents and back, one parameter per
 * array entry, keeping their order.
 */
package com.vellelia.yes.meta.json.other;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.ISerializeContext;
import com.vellelia.yigo.meta.mobiledef.encrypt.MetaEncryptPara;
import com.vellelia.yigo.meta.mobiledef.encrypt.MetaEncryptSetting;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps the mobile client's encryption setting: the implementing class ("impl") and its secret keys
 * ("secretKeys", in order). The context is not used.
 */
public class MetaEncryptSettingJSONHandler extends AbstractJSONHandler<MetaEncryptSetting, ISerializeContext> {

	@Override
	public void toJSONImpl(JSONObject json, MetaEncryptSetting meta, ISerializeContext context) throws Throwable {
		JSONHelper.writeToJSON(json, "impl", meta.getImpl());
		// Each parameter contributes only its content string; the array is put even when there are
		// none.
		JSONArray keys = new JSONArray();
		for (MetaEncryptPara para : meta) {
			keys.put(para.getContent());
		}
		json.put("secretKeys", keys);
	}

	@Override
	public void fromJSONImpl(MetaEncryptSetting meta, JSONObject json) throws Throwable {
		meta.setImpl(json.optString("impl"));
		// A missing or non-array "secretKeys" adds nothing; otherwise each entry becomes a new
		// parameter appended after any already present.
		JSONArray keys = json.optJSONArray("secretKeys");
		if (keys != null) {
			for (int i = 0; i < keys.length(); i++) {
				MetaEncryptPara para = new MetaEncryptPara();
				// optString gives an empty string for a null entry, and a number entry comes back
				// as its text.
				para.setContent(keys.optString(i));
				meta.add(para);
			}
		}
	}

	@Override
	public MetaEncryptSetting newInstance() {
		return new MetaEncryptSetting();
	}
}
