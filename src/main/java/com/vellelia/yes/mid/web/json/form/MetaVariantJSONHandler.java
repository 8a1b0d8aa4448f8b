/*
 * Converts a MetaVariant through its single dependency value: toJSONImpl writes getDepended as
 * "dependency", and fromJSONImpl reads it back into setDepended, storing an empty string when the
 * key is absent.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaVariant;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaVariantJSONHandler extends AbstractJSONHandler<MetaVariant> {
    @Override
    public MetaVariant newInstance() {
        return new MetaVariant();
    }

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jdata, MetaVariant obj, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jdata, "dependency", obj.getDepended());
	}

	@Override
	public void fromJSONImpl(MetaVariant obj, JSONObject jdata) throws Throwable {
		obj.setDepended(jdata.optString("dependency"));
	}
}
