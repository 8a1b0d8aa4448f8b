/*
 * Converts tab layout metadata to and from a JSON object by adding tab-specific keys on top of
 * what the parent layout handler writes and reads. Both directions call the superclass first and
 * then cast the generic layout to MetaTabLayout, so they expect a tab layout such as the one
 * newInstance creates. The keys written by toJSONImpl are the same ones fromJSONImpl reads back.
 */
package com.vellelia.yes.mid.web.json.layout;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaComponentLayoutJSONHandler;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTabLayout;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaTabLayoutJSONHandler extends MetaComponentLayoutJSONHandler{

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaComponentLayout<? extends MetaLayoutItem> layout, 
			IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, json, layout, hook);
		
		MetaTabLayout tabLayout = (MetaTabLayout)layout;
		DefSize defsize;
		MetaBaseScript script;
		JSONHelper.writeToJSON(json, "tabPosition", tabLayout.getTabPosition());
		JSONHelper.writeToJSON(json, "tabMode", tabLayout.getTabMode());
		// The indicator height is written only when set, as the text form of DefSize, which
		// fromJSONImpl turns back into a size with DefSize.parse.
		if ((defsize = tabLayout.getIndicatorHeight()) != null) {
			JSONHelper.writeToJSON(json, "indicatorHeight", defsize.toString(), "");
		}
		JSONHelper.writeToJSON(json, "indicatorColor", tabLayout.getIndicatorColor());
		JSONHelper.writeToJSON(json, "showHead", tabLayout.isShowHead());
		if ((script = tabLayout.getItemChanged()) != null) {
			// Only the trimmed script text is stored; the script object itself is rebuilt on read
			// under the fixed name "ItemChanged".
			JSONHelper.writeToJSON(json, "itemChanged", script.getContent().trim());
		}
		JSONHelper.writeToJSON(json, "hoverHead", tabLayout.isHoverHead());
	}

	@Override
	public void fromJSONImpl(MetaComponentLayout<? extends MetaLayoutItem> layout, JSONObject json) throws Throwable {
		super.fromJSONImpl(layout, json);
		
		MetaTabLayout tabLayout = (MetaTabLayout)layout;
		
		// optInt yields 0 for a missing key, so absent tabPosition or tabMode overwrite any
		// existing value with 0 rather than leaving it alone.
		tabLayout.setTabPosition(json.optInt("tabPosition"));
		tabLayout.setTabMode(json.optInt("tabMode"));
		String indicatorHeight;
		// With org.json, optString returns an empty string for a missing key, so an absent height
		// leaves the existing indicator height unchanged.
		if ((indicatorHeight = json.optString("indicatorHeight")) != null && !indicatorHeight.isEmpty()) {
			tabLayout.setIndicatorHeight(DefSize.parse(indicatorHeight));
		}
		tabLayout.setIndicatorColor(json.optString("indicatorColor"));
		// optBoolean yields false for missing keys, so absent showHead or hoverHead set the flags
		// to false.
		tabLayout.setShowHead(json.optBoolean("showHead"));
		String content;
		if ((content = json.optString("itemChanged")) != null && !content.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("ItemChanged");
			script.setContent(content);
			tabLayout.setItemChanged(script);
		}
		tabLayout.setHoverHead(json.optBoolean("hoverHead"));
	}

	@Override
	public MetaComponentLayout<? extends MetaLayoutItem> newInstance() {
		return new MetaTabLayout();
	}

}
