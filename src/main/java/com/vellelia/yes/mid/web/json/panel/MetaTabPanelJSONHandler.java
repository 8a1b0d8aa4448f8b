/*
 * Converts a tab panel between its metadata object and JSON after the base panel handler has
 * processed the shared fields. Plain settings use the same keys in both directions, the indicator
 * height travels as DefSize text, and the item-changed script travels as its bare content string.
 */
package com.vellelia.yes.mid.web.json.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaTabPanelJSONHandler extends BasePanelJSONHandler<MetaTabPanel> {
	public void fromJSONImpl(MetaTabPanel metaObj, JSONObject jsonObj) throws Throwable {
		super.fromJSONImpl(metaObj, jsonObj);
		// Missing keys fall back to org.json defaults: 0 for the integers, false for the flags and
		// an empty string for the indicator color.
		metaObj.setTabPosition(jsonObj.optInt("tabPosition"));
		metaObj.setTabMode(jsonObj.optInt("tabMode"));
		metaObj.setIndicatorColor(jsonObj.optString("indicatorColor"));
		metaObj.setShowHead(jsonObj.optBoolean("showHead"));
		metaObj.setHoverHead(jsonObj.optBoolean("hoverHead"));
		String str;
		if ((str = jsonObj.optString("indicatorHeight")) != null && !str.isEmpty()) {
			metaObj.setIndicatorHeight(DefSize.parse(str));
		}
		// Only the script body is stored in the JSON, so a fresh script named ItemChanged is built
		// around it; an absent or empty value leaves no handler set.
		if ((str = jsonObj.optString("itemChanged")) != null && !str.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("ItemChanged");
			script.setContent(str);
			metaObj.setItemChanged(script);
		}
	}

	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObj, MetaTabPanel metaObj, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, jsonObj, metaObj, hook);
		JSONHelper.writeToJSON(jsonObj, "tabPosition", metaObj.getTabPosition());
		JSONHelper.writeToJSON(jsonObj, "tabMode", metaObj.getTabMode());
		JSONHelper.writeToJSON(jsonObj, "indicatorColor", metaObj.getIndicatorColor());
		JSONHelper.writeToJSON(jsonObj, "showHead", metaObj.isShowHead());
		JSONHelper.writeToJSON(jsonObj, "hoverHead", metaObj.isHoverHead());
		DefSize defSize;
		if ((defSize = metaObj.getIndicatorHeight()) != null) {
			JSONHelper.writeToJSON(jsonObj, "indicatorHeight", defSize.toString(), "");
		}
		MetaBaseScript script;
		if ((script = metaObj.getItemChanged()) != null) {
			// The content is trimmed before writing, so surrounding whitespace in the script does
			// not survive a round trip.
			JSONHelper.writeToJSON(jsonObj, "itemChanged", script.getContent().trim());
		}
	}
	
	@Override
	public MetaTabPanel newInstance() {
		return new MetaTabPanel();
	}
}
