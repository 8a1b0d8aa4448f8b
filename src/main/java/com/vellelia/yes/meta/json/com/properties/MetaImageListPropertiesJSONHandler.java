/*
 * Converts image list settings between a properties object and JSON: scale type, prompt image,
 * radius, mask image, the list of image items and an optional click script. The items go through a
 * shared helper that turns the properties' key collection into a JSON array and back. The click
 * script is stored as its text under onClick.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaImageListItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaImageListPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaImageListProperties> {

	@Override
	public void toJSONImpl(VE _ve, MetaForm _metaForm, JSONObject jsonObj, MetaImageListProperties prop, IJSONSerializeHook hook, String key) throws Throwable {
		JSONHelper.writeToJSON(jsonObj, "imageScaleType", Integer.valueOf(prop.getImageScaleType()));
		JSONHelper.writeToJSON(jsonObj, "promptImage", prop.getPromptImage());
		JSONHelper.writeToJSON(jsonObj, "radius", Integer.valueOf(prop.getRadius()));
		JSONHelper.writeToJSON(jsonObj, "maskImage", prop.getMaskImage());

		// The properties object itself is passed as the key collection, so its own items become
		// the items array.
		JSONArray imageListItemsJSONArray = JSONHandlerUtil.buildKeyCollection(_ve, hook, _metaForm, prop);
		JSONHelper.writeToJSON(jsonObj, "items", imageListItemsJSONArray);
		
		MetaBaseScript script = prop.getOnClick();
		if (script != null) {
			// Unlike the button and hyperlink handlers, this writes the script text untrimmed, so
			// surrounding whitespace survives a round trip.
			JSONHelper.writeToJSON(jsonObj, "onClick", script.getContent());
		}
	}

	@Override
	public void fromJSONImpl(MetaImageListProperties prop, JSONObject jsonObj) throws Throwable {
		prop.setImageScaleType(jsonObj.optInt("imageScaleType"));
		prop.setPromptImage(jsonObj.optString("promptImage"));
		prop.setRadius(jsonObj.optInt("radius"));
		prop.setMaskImage(jsonObj.optString("maskImage"));

		JSONArray imageListItemsJSONArray = jsonObj.optJSONArray("items");
		// Items are appended with addAll to whatever the instance already holds. A missing items
		// key, or one that is not an array, adds none.
		if (imageListItemsJSONArray != null) {
			List<MetaImageListItem> imageListItems = JSONHandlerUtil.unbuild(MetaImageListItem.class, imageListItemsJSONArray);
			prop.addAll(imageListItems);
		}
		
		String onClick = jsonObj.optString("onClick");
		// An empty or missing onClick leaves the click script as it was.
		if (onClick != null && !onClick.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("OnClick");
			script.setContent(onClick);
			prop.setOnClick(script);
		}
	}
	
	@Override
	public MetaImageListProperties newInstance() {
		return new MetaImageListProperties();
	}

}
