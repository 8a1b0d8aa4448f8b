/*
 * Maps an extension entry to and from JSON as two strings: the class name, stored under the key
 * "class", and the alias.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaExtend;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaExtendJSONHandler extends AbstractJSONHandler<MetaExtend> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaExtend entity, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(json, "class", entity.getClassName());
		JSONHelper.writeToJSON(json, "alias", entity.getAlias());
	}

	@Override
	public void fromJSONImpl(MetaExtend entity, JSONObject json) throws Throwable {
		// The JSON key "class" holds the entity's className, and toJSONImpl uses the same key. A
		// missing key is read as "".
		entity.setClassName(json.optString("class"));
		entity.setAlias(json.optString("alias"));
	}

	@Override
	public MetaExtend newInstance() {
		return new MetaExtend();
	}
}
