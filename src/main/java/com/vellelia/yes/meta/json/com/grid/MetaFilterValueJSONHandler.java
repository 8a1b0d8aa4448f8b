/*
 * Converts a grid filter value to and from a flat JSON object with six keys, without calling any
 * parent mapping. The key names match in both directions. "refValue" carries the ref value key on
 * output and feeds setRefValue on input.
 */
package com.vellelia.yes.meta.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaFilterValueJSONHandler extends AbstractJSONHandler<MetaFilterValue> {
    @Override
    public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaFilterValue meta, IJSONSerializeHook hook) throws Throwable {
        JSONHelper.writeToJSON(json, "fieldKey", meta.getFieldKey());
        JSONHelper.writeToJSON(json, "refValue", meta.getRefValueKey());
        JSONHelper.writeToJSON(json, "paraValue", meta.getParaValue());
        JSONHelper.writeToJSON(json, "dataType", meta.getDataType());
        JSONHelper.writeToJSON(json, "type", meta.getType());
        JSONHelper.writeToJSON(json, "sign", meta.getSign());
    }

    @Override
    public void fromJSONImpl(MetaFilterValue meta, JSONObject json) throws Throwable {
        // Absent keys become an empty string for the three string fields. They become 0 for
        // dataType, type and sign, following the org.json opt defaults.
        meta.setFieldKey(json.optString("fieldKey"));
        meta.setRefValue(json.optString("refValue"));
        meta.setParaValue(json.optString("paraValue"));
        meta.setDataType(json.optInt("dataType"));
        meta.setType(json.optInt("type"));
        meta.setSign(json.optInt("sign"));
    }

    @Override
    public MetaFilterValue newInstance() {
        return new MetaFilterValue();
    }
}
