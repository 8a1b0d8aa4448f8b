/*
 * Maps a list-view row's separator, color and margin settings, plus its row actions, to and from
 * JSON. The separator offset travels as a string made by DefSize.toString and read back with
 * DefSize.parse. Row actions go out through JSONHandlerUtil.buildKeyCollection and come back
 * through per-element unbuild into a new MetaRowActionCollection.
 */
package com.vellelia.yes.mid.web.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewRow;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowAction;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowActionCollection;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaListViewRowJSONHandler extends AbstractJSONHandler<MetaListViewRow> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaListViewRow component, IJSONSerializeHook serializeHook)
			throws Throwable {
		JSONHelper.writeToJSON(json, "separatorStyle", component.getSeparatorStyle());
		JSONHelper.writeToJSON(json, "separatorRadius", component.getSeparatorRadius());
		JSONHelper.writeToJSON(json, "separatorColor", component.getSeparatorColor());
		JSONHelper.writeToJSON(json, "selectColor", component.getSelectColor());
		JSONHelper.writeToJSON(json, "highlightColor", component.getHighlightColor());
		JSONHelper.writeToJSON(json, "backColor", component.getBackColor());
		JSONHelper.writeToJSON(json, "topMargin", component.getTopMargin());
		DefSize size = component.getSeparatorOffset();
		// A null offset writes no "separatorOffset" key, and fromJSONImpl then leaves the offset
		// unset.
		if (size != null) {
			JSONHelper.writeToJSON(json, "separatorOffset", size.toString(), "");
		}
		MetaRowActionCollection actions = component.getActionCollection();
		if (actions != null) {
			JSONHelper.writeToJSON(json, "actionCollection", JSONHandlerUtil.buildKeyCollection(ve, serializeHook, form, actions));
		}
	}

	@Override
	public void fromJSONImpl(MetaListViewRow component, JSONObject json) throws Throwable {
		component.setSeparatorStyle(json.optString("separatorStyle"));
		component.setSeparatorRadius(json.optInt("separatorRadius"));
		component.setSeparatorColor(json.optString("separatorColor"));
		component.setSelectColor(json.optString("selectColor"));
		component.setHighlightColor(json.optString("highlightColor"));
		component.setBackColor(json.optString("backColor"));
		// The top margin is kept as a string, unlike separatorRadius, which is read as an int.
		component.setTopMargin(json.optString("topMargin"));
		String value = json.optString("separatorOffset");
		// optString returns an empty string for a missing key, and this check skips parsing in
		// that case, so DefSize.parse never receives an empty value.
		if (value != null && !value.isEmpty()) {
			DefSize size = DefSize.parse(value);
			component.setSeparatorOffset(size);
		}
		JSONArray array = json.optJSONArray("actionCollection");
		// The action collection is replaced only when an array is present; each element is rebuilt
		// as a MetaRowAction.
		if (array != null) {
			MetaRowActionCollection actions = new MetaRowActionCollection();
			actions.addAll(JSONHandlerUtil.unbuild(MetaRowAction.class, array));
			component.setActionCollection(actions);
		}
	}

	@Override
	public MetaListViewRow newInstance() {
		return new MetaListViewRow();
	}
}
