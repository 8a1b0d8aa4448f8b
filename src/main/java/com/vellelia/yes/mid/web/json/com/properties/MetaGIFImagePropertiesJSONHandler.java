/*
 * Converts GIF-image properties to and from JSON: source type, image, scale type and an optional
 * click script. Both integer keys read back as 0 when absent. The click script goes out untrimmed,
 * and only when it has content. On reading, the script is named "onClick", in lowercase, unlike
 * the "OnClick" name the other handlers here use.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGIFImageProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaGIFImagePropertiesJSONHandler extends BasePropertiesJSONHandler<MetaGIFImageProperties> {
	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaGIFImageProperties properties, IJSONSerializeHook jsonSerializeHook, String s)
			throws Throwable {
		// sourceType
		JSONHelper.writeToJSON(jsonObject, "sourceType", properties.getSourceType());
		// image
		JSONHelper.writeToJSON(jsonObject, "image", properties.getImage());
		// imageScaleType
		JSONHelper.writeToJSON(jsonObject, "imageScaleType", properties.getImageScaleType());

		// onClick
		MetaBaseScript baseScript = properties.getOnClick();
		// The key is written only when the script exists and its content is non-null and
		// non-empty. An empty script therefore produces no "onClick" key, and reading back
		// produces no script.
		if (baseScript != null && baseScript.getContent() != null && !baseScript.getContent().isEmpty()) {
			JSONHelper.writeToJSON(jsonObject, "onClick", baseScript.getContent());
		}

	}

	/**
	 * Per org.json's optInt, a missing "sourceType" or "imageScaleType" becomes 0, and a missing
	 * "image" becomes "".
	 */
	@Override
	public void fromJSONImpl(MetaGIFImageProperties properties, JSONObject jsonObject) throws Throwable {
		// sourceType
		properties.setSourceType(jsonObject.optInt("sourceType"));
		// image
		properties.setImage(jsonObject.optString("image"));
		// imageScaleType
		properties.setImageScaleType(jsonObject.optInt("imageScaleType"));

		// onClick
		String onClick = jsonObject.optString("onClick");
		// optString never returns null, so isEmpty is enough to skip an absent or empty "onClick".
		if (!onClick.isEmpty()) {
			MetaBaseScript baseScript = new MetaBaseScript("onClick");
			baseScript.setContent(onClick);
			properties.setOnClick(baseScript);
		}
	}

	@Override
	public MetaGIFImageProperties newInstance() {
		return new MetaGIFImageProperties();
	}

}
