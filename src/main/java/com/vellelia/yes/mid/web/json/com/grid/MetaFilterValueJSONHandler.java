/*
 * Maps one filter value to a flat JSON object and back: three strings and three integer codes,
 * with no nested objects and no base-class fields.
 */
package com.vellelia.yes.mid.web.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaFilterValueJSONHandler extends AbstractJSONHandler<MetaFilterValue> {

	@Override
	public void toJSONImpl(VE ve, MetaForm plugin, JSONObject retJson, MetaFilterValue obj, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(retJson, "fieldKey", obj.getFieldKey());
		// The reference value is written from getRefValueKey and read back under the same
		// "refValue" key through setRefValue.
		JSONHelper.writeToJSON(retJson, "refValue", obj.getRefValueKey());
		JSONHelper.writeToJSON(retJson, "paraValue", obj.getParaValue());
		JSONHelper.writeToJSON(retJson, "dataType", obj.getDataType());
		JSONHelper.writeToJSON(retJson, "type", obj.getType());
		JSONHelper.writeToJSON(retJson, "sign", obj.getSign());
	}

	@Override
	public void fromJSONImpl(MetaFilterValue obj, JSONObject json) throws Throwable {
		obj.setFieldKey(json.optString("fieldKey"));
		obj.setRefValue(json.optString("refValue"));
		obj.setParaValue(json.optString("paraValue"));
		// dataType, type and sign become 0 when their keys are absent, because optInt returns 0 by
		// default.
		obj.setDataType(json.optInt("dataType"));
		obj.setType(json.optInt("type"));
		obj.setSign(json.optInt("sign"));
	}

	@Override
	public MetaFilterValue newInstance() {
		return new MetaFilterValue();
	}

}
