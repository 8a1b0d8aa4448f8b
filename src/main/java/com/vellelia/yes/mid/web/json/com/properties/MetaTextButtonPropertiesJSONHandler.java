/*
 * Maps text-button properties to and from JSON. toJSONImpl writes the length, character, case,
 * prompt, icon and embedded-text settings plus the click and Enter scripts, and fromJSONImpl reads
 * the same keys into the object from newInstance. Prompt and embedded text pass through the hook
 * on write but are read back as stored.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaTextButtonPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaTextButtonProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaTextButtonProperties metaProperties, IJSONSerializeHook hook, String itemKey) throws Throwable {
		// ext
		JSONHelper.writeToJSON(jsonObject, "maxLength", metaProperties.getMaxLength());
		JSONHelper.writeToJSON(jsonObject, "invalidChars", metaProperties.getInvalidChars());
		JSONHelper.writeToJSON(jsonObject, "caseType", metaProperties.getCaseType());
		// The value written is whatever the hook returns for the Prompt tag and this item key,
		// given the raw prompt text.
		JSONHelper.writeToJSON(jsonObject, "promptText", hook.getString("Prompt", "", itemKey, metaProperties.getPromptText()));
		JSONHelper.writeToJSON(jsonObject, "icon", metaProperties.getIcon(), "");
		JSONHelper.writeToJSON(jsonObject, "embedText", hook.getString("Embed", "", itemKey, metaProperties.getEmbedText()), "");
		
		// Event
		MetaBaseScript onClickScript = metaProperties.getOnClick();
		// Scripts are written only when set, and their content is trimmed, so leading and trailing
		// whitespace do not survive a round trip.
		if (null != onClickScript) {
			JSONHelper.writeToJSON(jsonObject, "onClick", onClickScript.getContent().trim());
		}
		
		MetaBaseScript onEnterScript = metaProperties.getKeyEnter();
		if (null != onEnterScript) {
			JSONHelper.writeToJSON(jsonObject, "keyEnter", onEnterScript.getContent().trim());
		}
	}

	@Override
	public void fromJSONImpl(MetaTextButtonProperties metaProperties, JSONObject jsonObject) throws Throwable {
		// maxlen
		metaProperties.setMaxLength(jsonObject.optInt("maxLength"));
		// 无效字符
		metaProperties.setInvalidChars(jsonObject.optString("invalidChars"));
		// 大小写处理
		metaProperties.setCaseType(jsonObject.optInt("caseType"));
		// 提示文本
		metaProperties.setPromptText(jsonObject.optString("promptText"));
		// 图标
		metaProperties.setIcon(jsonObject.optString("icon"));
		// 嵌入文本
		metaProperties.setEmbedText(jsonObject.optString("embedText"));
		
		// Event
		String onClickCode = jsonObject.optString("onClick");
        // Empty or absent onClick code leaves the handler unset. Otherwise a new script named
        // OnClick wraps the code.
        if (onClickCode != null && !onClickCode.isEmpty()) {
            MetaBaseScript onClickEvent = new MetaBaseScript("OnClick");
            onClickEvent.setContent(onClickCode);
            metaProperties.setOnClick(onClickEvent);
        }
		
        String keyEnter = jsonObject.optString("keyEnter");
        // Same rule as onClick, with the script named KeyEnter.
        if (keyEnter != null && !keyEnter.isEmpty()) {
        	MetaBaseScript keyEnterEvent = new MetaBaseScript("KeyEnter");
            keyEnterEvent.setContent(keyEnter);
            metaProperties.setKeyEnter(keyEnterEvent);
        }
	}

	@Override
	public MetaTextButtonProperties newInstance() {
		return new MetaTextButtonProperties();
	}

}
