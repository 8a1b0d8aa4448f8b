/*
 * Round-trips the score bar settings count, icon, selectIcon and supportHalf between JSON and
 * MetaScoreBarProperties, using identical key names in both directions.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaScoreBarProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaScoreBarPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaScoreBarProperties> {

    // 用于将JSON数据填充到MetaScoreBarProperties中
    @Override
    public void fromJSONImpl(MetaScoreBarProperties properties, JSONObject jsonObject) throws Throwable {
        // Missing keys become 0, an empty string or false, and count is not range-checked here, so
        // zero or a negative value passes straight through.
        properties.setCount(jsonObject.optInt("count"));
        properties.setIcon(jsonObject.optString("icon"));
        properties.setSelectIcon(jsonObject.optString("selectIcon"));
        properties.setSupportHalf(jsonObject.optBoolean("supportHalf"));
    }

    // 用于将MetaScoreBarProperties中的数据填充到JSON
    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaScoreBarProperties properties, IJSONSerializeHook jsonSerializeHook, String controlKey) throws Throwable {
        // The form, the serialise hook and the control key play no part here, and only the four
        // plain values are written.
        JSONHelper.writeToJSON(jsonObject, "count", properties.getCount());
        JSONHelper.writeToJSON(jsonObject, "icon", properties.getIcon());
        JSONHelper.writeToJSON(jsonObject, "selectIcon", properties.getSelectIcon());
        JSONHelper.writeToJSON(jsonObject, "supportHalf", properties.isSupportHalf());
    }

    // 新建MetaScoreBarProperties的实例
    @Override
    public MetaScoreBarProperties newInstance() {
        return new MetaScoreBarProperties();
    }

}
