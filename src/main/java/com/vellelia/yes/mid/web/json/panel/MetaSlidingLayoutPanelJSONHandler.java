/*
 * Converts a sliding-layout panel between its metadata object and JSON, using the same keys in
 * both directions for style, sliding position, left and right widths, and the main, first and
 * second child components. The base component handler processes the shared fields first, then this
 * class adds its own. Child components are passed to JSONHandlerUtil, which converts each nested
 * component in turn, so the layout can hold further panels.
 */
package com.vellelia.yes.mid.web.json.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaSlidingLayoutPanel;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaSlidingLayoutPanelJSONHandler extends BaseComponentJSONHandler<MetaSlidingLayoutPanel> {
	public void fromJSONImpl(MetaSlidingLayoutPanel metaObj, JSONObject jsonObj) throws Throwable {
		super.fromJSONImpl(metaObj, jsonObj);
		// optInt yields 0 when the key is absent, so a missing style or sliding position becomes 0
		// rather than failing.
		metaObj.setStyle(jsonObj.optInt("style"));
		metaObj.setSlidingPosition(jsonObj.optInt("slidingPosition"));
		String str;
		// optString gives an empty string for a missing key, so an absent or empty width leaves
		// the panel's width untouched instead of being parsed.
		if ((str = jsonObj.optString("leftWidth")) != null && !str.isEmpty()) {
			metaObj.setLeftWidth(DefSize.parse(str));
		}
		if ((str = jsonObj.optString("rightWidth")) != null && !str.isEmpty()) {
			metaObj.setRightWidth(DefSize.parse(str));
		}
		JSONObject tempJson;
		// A missing child object leaves that slot unset; a present one is turned back into a
		// component by JSONHandlerUtil.
		if ((tempJson = jsonObj.optJSONObject("mainPanel")) != null) {
			metaObj.setMainComponent(JSONHandlerUtil.unbuild(tempJson));
		}
		if ((tempJson = jsonObj.optJSONObject("firstPanel")) != null) {
			metaObj.setFirstComponent(JSONHandlerUtil.unbuild(tempJson));
		}
		if ((tempJson = jsonObj.optJSONObject("secondPanel")) != null) {
			metaObj.setSecondComponent(JSONHandlerUtil.unbuild(tempJson));
		}
	}

	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObj, MetaSlidingLayoutPanel metaObj, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, jsonObj, metaObj, hook);
		// A fixed layout tag marks this object's JSON as a sliding layout.
		JSONHelper.writeToJSON(jsonObj, "layout", "SlidingLayout");
		JSONHelper.writeToJSON(jsonObj, "style", metaObj.getStyle());
		JSONHelper.writeToJSON(jsonObj, "slidingPosition", metaObj.getSlidingPosition());
		DefSize defSize;
		if ((defSize = metaObj.getLeftWidth()) != null) {
			JSONHelper.writeToJSON(jsonObj, "leftWidth", defSize.toString(), "");
		}
		if ((defSize = metaObj.getRightWidth()) != null) {
			JSONHelper.writeToJSON(jsonObj, "rightWidth", defSize.toString(), "");
		}
		MetaComponent metaComponent;
		// Each present child is built with the same engine, form and hook, so nested components
		// are serialized in the same context; a null child writes no key.
		if ((metaComponent = metaObj.getMainComponent()) != null) {
			JSONHelper.writeToJSON(jsonObj, "mainPanel", JSONHandlerUtil.build(ve, hook, form, metaComponent));
		}
		if ((metaComponent = metaObj.getFirstComponent()) != null) {
			JSONHelper.writeToJSON(jsonObj, "firstPanel", JSONHandlerUtil.build(ve, hook, form, metaComponent));
		}
		if ((metaComponent = metaObj.getSecondComponent()) != null) {
			JSONHelper.writeToJSON(jsonObj, "secondPanel", JSONHandlerUtil.build(ve, hook, form, metaComponent));
		}
	}
	
	@Override
	public MetaSlidingLayoutPanel newInstance() {
		return new MetaSlidingLayoutPanel();
	}
}
