/*
 * Converts the visual style of a navigation list row to and from a flat JSON object. It covers
 * colours, font size, highlight colour and five padding values. It has no base-component fields,
 * so nothing is inherited beyond the abstract handler. Reading and writing use the same nine keys.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationListRow;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaNavigationListRowJSONHandler extends AbstractJSONHandler<MetaNavigationListRow> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jso, MetaNavigationListRow metaObject, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jso, "backColor", metaObject.getBackColor());
		JSONHelper.writeToJSON(jso, "foreColor", metaObject.getForeColor());
		// The font size is stored under the short key "size"; fromJSONImpl reads the same key back
		// into setFontSize.
		JSONHelper.writeToJSON(jso, "size", metaObject.getFontSize());
		// The JSON key "highlightBackColor" maps to the highlight colour property, whose accessor
		// name differs from the key.
		JSONHelper.writeToJSON(jso, "highlightBackColor", metaObject.getHighlightColor());

		JSONHelper.writeToJSON(jso, "padding", metaObject.getPadding());
		JSONHelper.writeToJSON(jso, "leftPadding", metaObject.getLeftPadding());
		JSONHelper.writeToJSON(jso, "rightPadding", metaObject.getRightPadding());
		JSONHelper.writeToJSON(jso, "topPadding", metaObject.getTopPadding());
		JSONHelper.writeToJSON(jso, "bottomPadding", metaObject.getBottomPadding());
	}

	@Override
	public void fromJSONImpl(MetaNavigationListRow metaObject, JSONObject jso) throws Throwable {
		// Absent colour keys become empty strings, and an absent "size" becomes 0. Every field is
		// therefore overwritten on read, even when the JSON omits it.
		metaObject.setBackColor(jso.optString("backColor"));
		metaObject.setForeColor(jso.optString("foreColor"));
		metaObject.setFontSize(jso.optInt("size"));
		metaObject.setHighlightColor(jso.optString("highlightBackColor"));

		// Paddings are handled as strings in both directions. The general padding and the four
		// side paddings are carried independently, with no combining done here.
		metaObject.setPadding(jso.optString("padding"));
		metaObject.setLeftPadding(jso.optString("leftPadding"));
		metaObject.setRightPadding(jso.optString("rightPadding"));
		metaObject.setTopPadding(jso.optString("topPadding"));
		metaObject.setBottomPadding(jso.optString("bottomPadding"));
	}

	@Override
	public MetaNavigationListRow newInstance() {
		return new MetaNavigationListRow();
	}
}
