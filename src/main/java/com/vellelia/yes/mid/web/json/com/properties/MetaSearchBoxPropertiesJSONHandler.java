/*
 * Copies the three provider settings of a search box between JSON and MetaSearchBoxProperties,
 * using the same key names in both directions.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSearchBoxProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaSearchBoxPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaSearchBoxProperties> {
    // 用于将JSON数据填充到MetaSearchBoxProperties中
    @Override
    public void fromJSONImpl(MetaSearchBoxProperties properties, JSONObject jsonObject) throws Throwable {
        // All three values are plain strings, and a missing key becomes an empty string that
        // overwrites any earlier value.
        properties.setProviderKey(jsonObject.optString("providerKey"));
        properties.setProviderFormulaKey(jsonObject.optString("providerFormulaKey"));
        properties.setProviderDependency(jsonObject.optString("providerDependency"));
    }

    // 用于将MetaSearchBoxProperties中的数据填充到JSON
    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaSearchBoxProperties properties, IJSONSerializeHook jsonSerializeHook, String controlKey) throws Throwable {
        // providerDependency is written exactly as stored, and no relations are registered with
        // the serialise hook, unlike the segmented control handler.
        JSONHelper.writeToJSON(jsonObject, "providerKey", properties.getProviderKey());
        JSONHelper.writeToJSON(jsonObject, "providerFormulaKey", properties.getProviderFormulaKey());
        JSONHelper.writeToJSON(jsonObject, "providerDependency", properties.getProviderDependency());
    }

    // 新建MetaSearchBoxProperties的实例
    @Override
    public MetaSearchBoxProperties newInstance() {
        return new MetaSearchBoxProperties();
    }
}
