/*
 * Maps multi-state button properties, writing the click script only as its trimmed text and each
 * state item as a small object. Item texts pass through the serialize hook on output, while
 * reading takes them as they are.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaMultiStateButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStateItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStateItemCollection;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Properties of a multi-state button: icon location, click script and its state items (key, text, icon, value).
 */
public class MetaMultiStateButtonPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaMultiStateButtonProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaMultiStateButtonProperties prop, IJSONSerializeHook hook, String key) throws Throwable {
		JSONHelper.writeToJSON(json, "iconLocation", prop.getIconLocation());
		MetaBaseScript onClick = prop.getOnClick();
		// The script is written only when both it and its content exist, and trimmed, so "  run();
		// " is stored as "run();".
		if (onClick != null && onClick.getContent() != null) {
			JSONHelper.writeToJSON(json, "onClick", onClick.getContent().trim());
		}
		MetaStateItemCollection collection = prop.getItemCollection();
		if (collection != null) {
			JSONArray items = new JSONArray();
			for (MetaStateItem item : collection) {
				JSONObject o = new JSONObject();
				JSONHelper.writeToJSON(o, "key", item.getKey());
				// The written text is what hook.getString returns for the "UI" group, an empty
				// second argument, the item key and the stored text, so it may differ from
				// item.getText().
				JSONHelper.writeToJSON(o, "text", hook.getString("UI", "", item.getKey(), item.getText()));
				JSONHelper.writeToJSON(o, "icon", item.getIcon());
				JSONHelper.writeToJSON(o, "value", item.getValue());
				items.put(o);
			}
			JSONHelper.writeToJSON(json, "items", items);
		}
	}

	@Override
	public void fromJSONImpl(MetaMultiStateButtonProperties prop, JSONObject json) throws Throwable {
		// iconLocation is set only when the key is present, so a missing key keeps the value the
		// object already has instead of forcing 0.
		if (json.has("iconLocation")) {
			prop.setIconLocation(json.optInt("iconLocation"));
		}
		String onClick = json.optString("onClick");
		// An empty or missing onClick leaves the script unset; a non-empty one becomes a new
		// script named "OnClick".
		if (!onClick.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("OnClick");
			script.setContent(onClick);
			prop.setOnClick(script);
		}
		JSONArray items = json.optJSONArray("items");
		if (items != null) {
			MetaStateItemCollection collection = new MetaStateItemCollection();
			for (int i = 0; i < items.length(); i++) {
				// getJSONObject throws if an entry is not an object; missing item fields read as
				// empty strings.
				JSONObject o = items.getJSONObject(i);
				MetaStateItem item = new MetaStateItem();
				item.setKey(o.optString("key"));
				item.setText(o.optString("text"));
				item.setIcon(o.optString("icon"));
				item.setValue(o.optString("value"));
				collection.add(item);
			}
			prop.setItemCollection(collection);
		}
	}

	@Override
	public MetaMultiStateButtonProperties newInstance() {
		return new MetaMultiStateButtonProperties();
	}
}
