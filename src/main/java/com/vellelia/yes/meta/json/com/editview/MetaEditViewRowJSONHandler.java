/*
 * Converts an edit-view row's appearance settings, separator offset and row actions between a
 * MetaEditViewRow and a JSONObject. Scalar fields are copied one to one; the offset travels as the
 * DefSize string form and is parsed back with DefSize.parse. Row actions are built into a JSON
 * array through the hook and rebuilt into a fresh MetaRowActionCollection on read.
 */
package com.vellelia.yes.meta.json.com.editview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.DefaultSerializeContext;
import com.vellelia.yes.meta.json.util.UIJSONHandlerUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewRow;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowAction;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowActionCollection;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaEditViewRowJSONHandler extends AbstractJSONHandler<MetaEditViewRow, DefaultSerializeContext> {

	@Override
	public void toJSONImpl(JSONObject json, MetaEditViewRow meta, DefaultSerializeContext hook) throws Throwable {
		// 写入属性到JSON
		JSONHelper.writeToJSON(json, "separatorStyle", meta.getSeparatorStyle());
		JSONHelper.writeToJSON(json, "separatorRadius", meta.getSeparatorRadius());
		JSONHelper.writeToJSON(json, "separatorColor", meta.getSeparatorColor());
		JSONHelper.writeToJSON(json, "selectColor", meta.getSelectColor());
		JSONHelper.writeToJSON(json, "highlightColor", meta.getHighlightColor());
		JSONHelper.writeToJSON(json, "backColor", meta.getBackColor());
		JSONHelper.writeToJSON(json, "topMargin", meta.getTopMargin());
		JSONHelper.writeToJSON(json, "rowGap", meta.getRowGap());

		// The offset is only written when set, as its toString form; reading relies on
		// DefSize.parse accepting that same text, so the two must stay compatible for a round
		// trip.
		DefSize offset = meta.getSeparatorOffset();
		if (offset != null) {
			JSONHelper.writeToJSON(json, "separatorOffset", offset.toString(), "");
		}

		MetaRowActionCollection collection = meta.getActionCollection();
		if (collection != null) {
			JSONArray array = UIJSONHandlerUtil.buildKeyCollection(hook,
					(GenericKeyCollection) collection);
			JSONHelper.writeToJSON(json, "actionCollection", array);
		}

	}

	@Override
	public void fromJSONImpl(MetaEditViewRow meta, JSONObject json) throws Throwable {

		// Absent keys become "" for strings and 0 for separatorRadius and rowGap, since optString
		// and optInt supply these defaults; topMargin is read as a string, not a number.
		meta.setSeparatorStyle(json.optString("separatorStyle"));
		meta.setSeparatorRadius(json.optInt("separatorRadius"));
		meta.setSeparatorColor(json.optString("separatorColor"));
		meta.setSelectColor(json.optString("selectColor"));
		meta.setHighlightColor(json.optString("highlightColor"));
		meta.setBackColor(json.optString("backColor"));
		meta.setTopMargin(json.optString("topMargin"));
		meta.setRowGap(json.optInt("rowGap"));

		String s = json.optString("separatorOffset");
		// An empty or missing offset leaves the current separator offset unchanged instead of
		// passing "" to DefSize.parse.
		if (s != null && !s.isEmpty()) {
			meta.setSeparatorOffset(DefSize.parse(s));
		}

		JSONArray array = json.optJSONArray("actionCollection");
		// Without an actionCollection array the existing actions stay; with one, a new collection
		// holding the parsed MetaRowAction objects replaces them.
		if (array != null) {
			MetaRowActionCollection actionCollection = new MetaRowActionCollection();
			List<MetaRowAction> list = UIJSONHandlerUtil
					.unbuild(MetaRowAction.class, array);
			actionCollection.addAll(list);
			meta.setActionCollection(actionCollection);
		}

	}

	@Override
	public MetaEditViewRow newInstance() {
		return new MetaEditViewRow();
	}

}
