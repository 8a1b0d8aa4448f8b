/*
 * Converts tab items between MetaTabItem objects and JSON without a component base class, so every
 * field is written and read here. toJSONImpl writes plain string fields, routes the display text
 * through the serialize hook, stores only the action script's content and delegates the format to
 * JSONHandlerUtil; fromJSONImpl reverses this, rebuilding the script and format objects.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaTabItemJSONHandler extends AbstractJSONHandler<MetaTabItem> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject, MetaTabItem tabItem, IJSONSerializeHook hook) throws Throwable {

		JSONHelper.writeToJSON(jsonObject, "key", tabItem.getKey());
		// The written text is whatever the hook returns for the first argument "UI", an empty
		// second argument, the item key and its stored text, so the JSON text can differ from
		// getText().
		String text = hook.getString("UI", "", tabItem.getKey(), tabItem.getText());
		JSONHelper.writeToJSON(jsonObject, "text", text);
		JSONHelper.writeToJSON(jsonObject, "icon", tabItem.getIcon());
		JSONHelper.writeToJSON(jsonObject, "formKey", tabItem.getFormKey());
		JSONHelper.writeToJSON(jsonObject, "selectedIcon", tabItem.getSelectedIcon());
		JSONHelper.writeToJSON(jsonObject, "clickAnim", tabItem.getClickAnim());
		JSONHelper.writeToJSON(jsonObject, "visible", tabItem.getVisible());
		JSONHelper.writeToJSON(jsonObject, "visibleDependency", tabItem.getVisibleDependency());

		MetaBaseScript action = tabItem.getAction();
		if (action != null) {
			// Only the script body is written; the reader recreates the MetaBaseScript wrapper
			// under the name "Action".
			JSONHelper.writeToJSON(jsonObject, "action", action.getContent());
		}

		MetaFormat format = tabItem.getFormat();
		if (format != null) {
			JSONObject formatObj = JSONHandlerUtil.build(ve, hook, form, format);
			JSONHelper.writeToJSON(jsonObject, "format", formatObj);
		}
	}

	@Override
	public void fromJSONImpl(MetaTabItem tabItem, JSONObject jsonObject) throws Throwable {
		tabItem.setKey(jsonObject.optString("key"));
		tabItem.setText(jsonObject.optString("text"));
		tabItem.setIcon(jsonObject.optString("icon"));
		tabItem.setFormKey(jsonObject.optString("formKey"));
		tabItem.setSelectedIcon(jsonObject.optString("selectedIcon"));
		tabItem.setClickAnim(jsonObject.optString("clickAnim"));
		tabItem.setVisible(jsonObject.optString("visible"));
		tabItem.setVisibleDependency(jsonObject.optString("visibleDependency"));

		// optString gives "" for a missing key, so an absent or empty action leaves the item's
		// action untouched rather than setting an empty script.
		String action = jsonObject.optString("action");
		if (action != null && !action.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("Action");
			script.setContent(action);
			tabItem.setAction(script);
		}

		JSONObject metaFormatObj = jsonObject.optJSONObject("format");
		if (metaFormatObj != null) {
			MetaFormat format = JSONHandlerUtil.unbuild(MetaFormat.class, metaFormatObj);
			tabItem.setFormat(format);
		}
	}

	@Override
	public MetaTabItem newInstance() {
		return new MetaTabItem();
	}
}
