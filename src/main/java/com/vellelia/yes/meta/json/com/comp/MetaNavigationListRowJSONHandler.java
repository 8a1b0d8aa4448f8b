/*
 * Converts a navigation list row's styling, meaning colors, font size and paddings, between a
 * JSONObject and a MetaNavigationListRow. Both directions use the same nine JSON keys, two of
 * which differ from the property names.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationListRow;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaNavigationListRowJSONHandler extends AbstractJSONHandler<MetaNavigationListRow> {

	@Override
	public void toJSONImpl(VE _context, MetaForm _metaForm, JSONObject json, MetaNavigationListRow target,
			IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(json, "backColor", target.getBackColor());
		JSONHelper.writeToJSON(json, "foreColor", target.getForeColor());
		// The JSON key size carries the row's font size, and highlightBackColor carries its
		// highlight color; fromJSONImpl reads the same keys back.
		JSONHelper.writeToJSON(json, "size", target.getFontSize());
		JSONHelper.writeToJSON(json, "highlightBackColor", target.getHighlightColor());
		JSONHelper.writeToJSON(json, "padding", target.getPadding());
		JSONHelper.writeToJSON(json, "leftPadding", target.getLeftPadding());
		JSONHelper.writeToJSON(json, "rightPadding", target.getRightPadding());
		JSONHelper.writeToJSON(json, "topPadding", target.getTopPadding());
		JSONHelper.writeToJSON(json, "bottomPadding", target.getBottomPadding());
	}

	@Override
	public void fromJSONImpl(MetaNavigationListRow target, JSONObject json) throws Throwable {
		// Missing string keys become empty strings through optString.
		target.setBackColor(json.optString("backColor"));
		target.setForeColor(json.optString("foreColor"));
		// optInt returns 0 when size is absent or cannot be read as a number, so the font size
		// becomes 0 rather than staying unset.
		target.setFontSize(json.optInt("size"));
		target.setHighlightColor(json.optString("highlightBackColor"));
		// All paddings travel as strings, so a value such as "4" or "2 4" passes through unparsed.
		target.setPadding(json.optString("padding"));
		target.setLeftPadding(json.optString("leftPadding"));
		target.setRightPadding(json.optString("rightPadding"));
		target.setTopPadding(json.optString("topPadding"));
		target.setBottomPadding(json.optString("bottomPadding"));
	}

	@Override
	public MetaNavigationListRow newInstance() {
		return new MetaNavigationListRow();
	}

}
