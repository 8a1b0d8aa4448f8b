/*
 * Maps text-editor control properties to and from JSON, both for this editor and for handlers that
 * extend it, such as the text-area handler, which only swaps newInstance. toJSONImpl writes each
 * editor setting and, when present, the focus and Enter scripts, and fromJSONImpl reads the same
 * keys back, so key names must match in both methods. Prompt and embedded text go through the hook
 * when written but are stored unchanged when read.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaTextEditorPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaTextEditorProperties> {

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaTextEditorProperties metaProperties, IJSONSerializeHook hook, String itemKey) throws Throwable {
        // ext
        JSONHelper.writeToJSON(jsonObject, "caseType", metaProperties.getCaseType());
        // The embedded text written is whatever the hook returns for the Embed tag and this item
        // key, not necessarily the raw property.
        JSONHelper.writeToJSON(jsonObject, "embedText", hook.getString("Embed", "", itemKey, metaProperties.getEmbedText()));
        JSONHelper.writeToJSON(jsonObject, "holdFocus", metaProperties.isHoldFocus());
        JSONHelper.writeToJSON(jsonObject, "icon", metaProperties.getIcon());
        JSONHelper.writeToJSON(jsonObject, "invalidChars", metaProperties.getInvalidChars());
        JSONHelper.writeToJSON(jsonObject, "mask", metaProperties.getMask());
        JSONHelper.writeToJSON(jsonObject, "maxLength", metaProperties.getMaxLength());
        JSONHelper.writeToJSON(jsonObject, "preIcon", metaProperties.getPreIcon());
        // Prompt text goes through the hook with the Prompt tag, in the same way as the embedded
        // text.
        JSONHelper.writeToJSON(jsonObject, "promptText", hook.getString("Prompt", "", itemKey, metaProperties.getPromptText()));
        JSONHelper.writeToJSON(jsonObject, "selectOnFocus", metaProperties.isSelectOnFocus());
        JSONHelper.writeToJSON(jsonObject, "mobileSelectOnFocus", metaProperties.isMobileSelectOnFocus());
        JSONHelper.writeToJSON(jsonObject, "trim", metaProperties.isTrim());
        JSONHelper.writeToJSON(jsonObject, "embedTextSize", metaProperties.getEmbedTextSize());
        JSONHelper.writeToJSON(jsonObject, "embedTextColor", metaProperties.getEmbedTextColor());
        JSONHelper.writeToJSON(jsonObject, "imeOptions", metaProperties.getImeOptions());
        JSONHelper.writeToJSON(jsonObject, "disableKeyboard", metaProperties.isDisableKeyboard());
        // Event
        MetaBaseScript onFocusScript = metaProperties.getOnFocus();
        // Only a set script is written, with its content trimmed. On read, a missing key means no
        // script.
        if (null != onFocusScript) {
            JSONHelper.writeToJSON(jsonObject, "onFocus", onFocusScript.getContent().trim());
        }

        MetaBaseScript onEnterScript = metaProperties.getKeyEnter();
        if (null != onEnterScript) {
            JSONHelper.writeToJSON(jsonObject, "keyEnter", onEnterScript.getContent().trim());
        }
    }

    @Override
    public void fromJSONImpl(MetaTextEditorProperties metaProperties, JSONObject jsonObject) throws Throwable {
        // 大小写处理
        metaProperties.setCaseType(jsonObject.optInt("caseType"));
        //嵌入文本
        metaProperties.setEmbedText(jsonObject.optString("embedText"));
        //保持焦点
        metaProperties.setHoldFocus(jsonObject.optBoolean("holdFocus"));
        //图标
        metaProperties.setIcon(jsonObject.optString("icon"));
        //无效字符
        metaProperties.setInvalidChars(jsonObject.optString("invalidChars"));
        //输入格式校验
        metaProperties.setMask(jsonObject.optString("mask"));
        //maxlen
        metaProperties.setMaxLength(jsonObject.optInt("maxLength"));
        //前图标
        metaProperties.setPreIcon(jsonObject.optString("preIcon"));
        // 提示文本
        metaProperties.setPromptText(jsonObject.optString("promptText"));
        //获焦选中
        metaProperties.setSelectOnFocus(jsonObject.optBoolean("selectOnFocus"));
        //MOBILE获焦选中
        metaProperties.setMobileSelectOnFocus(jsonObject.optBoolean("mobileSelectOnFocus"));
        //删除首尾空格
        metaProperties.setTrim(jsonObject.optBoolean("trim"));
        //嵌入文本字体大小
        metaProperties.setEmbedTextSize(jsonObject.optInt("embedTextSize"));
        //嵌入文本字颜色
        metaProperties.setEmbedTextColor(jsonObject.optString("embedTextColor"));
        //键盘显示按钮样式类型
        metaProperties.setImeOptions(jsonObject.optInt("imeOptions"));
        //禁用键盘
        Object disableKeyboard = jsonObject.opt("disableKeyboard");
        // disableKeyboard is the exception: an absent key keeps the current value, and only a
        // Boolean true or the text "true", in any case, sets it to true.
        if (disableKeyboard != null) {
            metaProperties.setDisableKeyboard(Boolean.parseBoolean(disableKeyboard.toString()));
        }
        // Event
        String onFocusCode = jsonObject.optString("onFocus");
        // Empty or absent code leaves onFocus unset. Otherwise the code is wrapped in a new script
        // named OnFocus.
        if (onFocusCode != null && !onFocusCode.isEmpty()) {
            MetaBaseScript onFocusEvent = new MetaBaseScript("OnFocus");
            onFocusEvent.setContent(onFocusCode);
            metaProperties.setOnFocus(onFocusEvent);
        }

        String keyEnter = jsonObject.optString("keyEnter");
        // Same rule for the Enter script, named KeyEnter.
        if (keyEnter != null && !keyEnter.isEmpty()) {
            MetaBaseScript keyEnterEvent = new MetaBaseScript("KeyEnter");
            keyEnterEvent.setContent(keyEnter);
            metaProperties.setKeyEnter(keyEnterEvent);
        }
    }

    @Override
    public MetaTextEditorProperties newInstance() {
        return new MetaTextEditorProperties();
    }

}
