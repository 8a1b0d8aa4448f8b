/*
 * Converts step-editor control properties to and from JSON. toJSONImpl writes the bounds, step,
 * edit and show types and the keyboard flag, and fromJSONImpl reads the same keys back into the
 * object that newInstance supplies. Both methods share the key names, so renaming one side breaks
 * round trips.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStepEditorProperties;
import com.vellelia.yigo.tools.ve.VE;

import java.math.BigDecimal;

import org.json.JSONObject;

public class MetaStepEditorPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaStepEditorProperties> {

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaStepEditorProperties metaProperties, IJSONSerializeHook hook, String itemKey) throws Throwable {
        // ext
        JSONHelper.writeToJSON(jsonObject, "minvalue", metaProperties.getMinValue().toString());
        JSONHelper.writeToJSON(jsonObject, "maxvalue", metaProperties.getMaxValue().toString());
        JSONHelper.writeToJSON(jsonObject, "step", metaProperties.getStep().toString());
        // 编辑类型
        JSONHelper.writeToJSON(jsonObject, "editType", metaProperties.getEditType());
        // 显示类型
        JSONHelper.writeToJSON(jsonObject, "showType", metaProperties.getShowType());
        JSONHelper.writeToJSON(jsonObject, "disableKeyboard", metaProperties.isDisableKeyboard());
    }

    @Override
    public void fromJSONImpl(MetaStepEditorProperties metaProperties, JSONObject jsonObject) throws Throwable {
        // These three keys must be present and numeric. optString gives an empty string for a
        // missing key, and new BigDecimal throws NumberFormatException on that.
        metaProperties.setMinValue(new BigDecimal(jsonObject.optString("minvalue")));
        metaProperties.setMaxValue(new BigDecimal(jsonObject.optString("maxvalue")));
        metaProperties.setStep(new BigDecimal(jsonObject.optString("step")));
        //编辑类型
        metaProperties.setEditType(jsonObject.optInt("editType"));
        //显示类型
        metaProperties.setShowType(jsonObject.optInt("showType"));
        //禁用键盘
        Object disableKeyboard = jsonObject.opt("disableKeyboard");
        // An absent key keeps the value newInstance set. Otherwise only a Boolean true or the text
        // "true", in any case, gives true.
        if (disableKeyboard != null) {
            metaProperties.setDisableKeyboard(Boolean.parseBoolean(disableKeyboard.toString()));
        }
    }

    @Override
    public MetaStepEditorProperties newInstance() {
        return new MetaStepEditorProperties();
    }

}
