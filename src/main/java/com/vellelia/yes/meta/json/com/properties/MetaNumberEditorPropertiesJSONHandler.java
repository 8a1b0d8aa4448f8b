/*
 * Converts number editor properties to JSON and back, covering digits, rounding, the display of
 * zero and negative values, input behaviour and an optional focus script. The prompt text alone is
 * written through the serialize hook. The focus script is stored only as its body text and is
 * rebuilt under a fixed name when read.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaNumberEditorPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaNumberEditorProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaNumberEditorProperties metaComPros,
			IJSONSerializeHook hook, String metaObjKey) throws Throwable {
		JSONHelper.writeToJSON(json, "precision", Integer.valueOf(metaComPros.getPrecision()));
		JSONHelper.writeToJSON(json, "scale", Integer.valueOf(metaComPros.getScale()));
		// The grouping separator flag is stored under the key useSeparator, which fromJSONImpl
		// reads back into setUseGroupingSeparator.
		JSONHelper.writeToJSON(json, "useSeparator", Boolean.valueOf(metaComPros.isUseGroupingSeparator()));
		// 聚焦时全选
		JSONHelper.writeToJSON(json, "selectOnFocus", Boolean.valueOf(metaComPros.isSelectOnFocus()));
		JSONHelper.writeToJSON(json, "mobileSelectOnFocus", Boolean.valueOf(metaComPros.isMobileSelectOnFocus()));
		JSONHelper.writeToJSON(json, "roundingMode", Integer.valueOf(metaComPros.getRoundingMode()));
		// 文本为0时显示内容
		JSONHelper.writeToJSON(json, "zeroString", metaComPros.getZeroString());
		// 负数前景颜色
		JSONHelper.writeToJSON(json, "negtiveForeColor", metaComPros.getNegtiveForeColor());
		JSONHelper.writeToJSON(json, "showZero", Boolean.valueOf(metaComPros.isShowZero()));
		// The hook is asked for a string using the name Prompt, an empty second argument and this
		// object's key, with the stored prompt text as the last argument. The JSON gets whatever
		// the hook returns, and reading takes that written text as the new prompt text.
		JSONHelper.writeToJSON(json, "promptText", hook.getString("Prompt", "", metaObjKey, metaComPros.getPromptText()));

		JSONHelper.writeToJSON(json, "formatStyle", Integer.valueOf(metaComPros.getFormatStyle()));

		JSONHelper.writeToJSON(json, "imeOptions", Integer.valueOf(metaComPros.getImeOptions()));
		
		JSONHelper.writeToJSON(json, "stripTrailingZeros", metaComPros.getStripTrailingZeros());
		
		JSONHelper.writeToJSON(json, "integerValue", metaComPros.integerValue());
		// 禁止输入
		JSONHelper.writeToJSON(json, "disableKeyboard", metaComPros.isDisableKeyboard());

		// OnFocus
		MetaBaseScript onFocus = metaComPros.getOnFocus();
		if (onFocus != null) {
			JSONHelper.writeToJSON(json, "onFocus", onFocus.getContent());
		}
	}

	@Override
	public MetaNumberEditorProperties newInstance() {
		return new MetaNumberEditorProperties();
	}

	@Override
	public void fromJSONImpl(MetaNumberEditorProperties metaComPros, JSONObject json) throws Throwable {
		metaComPros.setPrecision(json.optInt("precision"));
		metaComPros.setScale(json.optInt("scale"));
		metaComPros.setUseGroupingSeparator(json.optBoolean("useSeparator"));
		metaComPros.setSelectOnFocus(json.optBoolean("selectOnFocus"));
		metaComPros.setMobileSelectOnFocus(json.optBoolean("mobileSelectOnFocus"));
		metaComPros.setRoundingMode(json.optInt("roundingMode"));
		// 文本为0时显示内容
		metaComPros.setZeroString(json.optString("zeroString"));
		// 负数前景颜色
		metaComPros.setNegtiveForeColor(json.optString("negtiveForeColor"));

		metaComPros.setShowZero(json.optBoolean("showZero"));

		metaComPros.setPromptText(json.optString("promptText"));

		metaComPros.setFormatStyle(json.optInt("formatStyle"));

		metaComPros.setImeOptions(json.optInt("imeOptions"));

		metaComPros.setStripTrailingZeros(json.optBoolean("stripTrailingZeros"));

		metaComPros.setIntegerValue(json.optBoolean("integerValue"));
		// 禁止输入
		Object obj = json.opt("disableKeyboard");
		if (obj != null) {
			metaComPros.setDisableKeyboard(Boolean.parseBoolean(obj.toString()));
		}

		// OnFocus
		String onFocus = json.optString("onFocus");
		// An absent or empty onFocus leaves no script set, which matches the write side omitting
		// the key when there is no script.
		if (onFocus != null && !onFocus.isEmpty()) {
			MetaBaseScript scriptOnFocus = new MetaBaseScript("OnFocus");
			scriptOnFocus.setContent(onFocus);
			metaComPros.setOnFocus(scriptOnFocus);
		}
	}
}
