/*
 * Converts one internationalisation entry, a key paired with a value, to and from a JSON object.
 * Both directions use the same two keys.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.i18n.MetaI18nItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaI18nItemJSONHandler  extends AbstractJSONHandler<MetaI18nItem>{

	@Override
	public MetaI18nItem newInstance() {
		return new MetaI18nItem();
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jso, MetaI18nItem obj, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jso, "key", obj.getKey());
		JSONHelper.writeToJSON(jso, "value", obj.getValue());
	}

	@Override
	public void fromJSONImpl(MetaI18nItem obj, JSONObject jso) throws Throwable {
		obj.setKey(jso.optString("key"));
		obj.setValue(jso.optString("value"));
	}

}
