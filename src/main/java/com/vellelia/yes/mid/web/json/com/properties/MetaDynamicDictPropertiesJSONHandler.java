/*
 * Adds a "refKey" field to the dictionary-properties JSON conversion and hands all other keys to
 * MetaDictPropertiesJSONHandler, in both directions.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaDynamicDictPropertiesJSONHandler extends MetaDictPropertiesJSONHandler {
    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaDictProperties properties, IJSONSerializeHook jsonSerializeHook, String s) throws Throwable {
        // The parent writes its keys first, and "refKey" is added to the same object afterward.
        super.toJSONImpl(ve, metaForm, jsonObject, properties, jsonSerializeHook, s);
        // refKey
        JSONHelper.writeToJSON(jsonObject, "refKey", properties.getRefKey());
        String refKey = properties.getRefKey();
        // A non-empty refKey is also passed to the hook's addRelation under form key s. The field
        // itself is written even when it is empty.
        if (refKey != null && !refKey.isEmpty()) {
            jsonSerializeHook.addRelation(s, refKey);
        }

    }

    @Override
    public void fromJSONImpl(MetaDictProperties properties, JSONObject jsonObject) throws Throwable {
        super.fromJSONImpl(properties, jsonObject);
        // refKey
        properties.setRefKey(jsonObject.optString("refKey"));
    }
}
