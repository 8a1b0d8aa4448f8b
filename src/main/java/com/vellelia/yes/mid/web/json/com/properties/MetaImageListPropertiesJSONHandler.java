/*
 * Converts image-list properties to and from JSON: scale type, prompt image, radius, mask image,
 * the item list and an optional click script. Items are written through the shared helper
 * JSONHandlerUtil.buildKeyCollection, which receives the VE, hook, form and properties. They are
 * read back with JSONHandlerUtil.unbuild as MetaImageListItem objects. The click script goes out
 * whenever a script object exists, untrimmed. It is restored only from non-empty text, under the
 * name "OnClick".
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaImageListItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaImageListPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaImageListProperties> {
	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaImageListProperties properties, IJSONSerializeHook jsonSerializeHook, String s)
			throws Throwable {
		// imageScaleType
		JSONHelper.writeToJSON(jsonObject, "imageScaleType", properties.getImageScaleType());
		//promptImage
		JSONHelper.writeToJSON(jsonObject, "promptImage", properties.getPromptImage());
		//radius
		JSONHelper.writeToJSON(jsonObject, "radius", properties.getRadius());
		//maskImage
		JSONHelper.writeToJSON(jsonObject, "maskImage", properties.getMaskImage());
		// items
		JSONHelper.writeToJSON(jsonObject, "items",  JSONHandlerUtil.buildKeyCollection(ve, jsonSerializeHook, metaForm, properties));
		// onClick
		MetaBaseScript baseScript = properties.getOnClick();
		// Unlike the GIF handler, this checks only that the script object exists, not its content,
		// before writing it.
		if (baseScript != null) {
			JSONHelper.writeToJSON(jsonObject, "onClick", baseScript.getContent());
		}
	}

	/**
	 * Per org.json's opt defaults, a missing "imageScaleType" or "radius" becomes 0, and a missing
	 * "promptImage" or "maskImage" becomes "".
	 */
	@Override
	public void fromJSONImpl(MetaImageListProperties properties, JSONObject jsonObject) throws Throwable {
		// imageScaleType
		properties.setImageScaleType(jsonObject.optInt("imageScaleType"));
		//promptImage
		properties.setPromptImage(jsonObject.optString("promptImage"));
		//radius
		properties.setRadius(jsonObject.optInt("radius"));
		//maskImage
		properties.setMaskImage(jsonObject.optString("maskImage"));
		// items
		JSONArray itemsJSON = jsonObject.optJSONArray("items");
		// Items are appended with addAll, not set, so any items already held by the properties
		// object stay in front of the ones read here. When "items" is absent, the list is left
		// unchanged.
		if (itemsJSON != null) {
			properties.addAll(JSONHandlerUtil.unbuild(MetaImageListItem.class, itemsJSON));
		}
		// onClick
		String formula = jsonObject.optString("onClick");
		// The script is created only for non-empty text, so a missing "onClick" leaves any
		// existing click script unchanged.
		if (formula != null && !formula.isEmpty()) {
			MetaBaseScript metaBaseScript = new MetaBaseScript("OnClick");
			metaBaseScript.setContent(formula);
			properties.setOnClick(metaBaseScript);
		}
	}

	/**
	 * Supplies the empty properties object that fromJSONImpl fills, so with a fresh instance the
	 * addAll above starts from no items.
	 */
	@Override
	public MetaImageListProperties newInstance() {
		return new MetaImageListProperties();
	}
}
