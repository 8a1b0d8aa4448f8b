/*
 * Converts a list layout view to and from JSON, adding a repeat count and an optional collection
 * of row layouts to the shared list-view fields. Writing builds the rows through
 * JSONHandlerUtil.buildKeyCollection. Reading rebuilds each MetaRowLayout with
 * JSONHandlerUtil.unbuild into a fresh collection.
 */
package com.vellelia.yes.mid.web.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaListLayoutView;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaRowLayout;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaRowLayoutCollection;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaListLayoutViewJSONHandler extends MetaListViewJSONHandler<MetaListLayoutView> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaListLayoutView component,
	IJSONSerializeHook serializeHook) throws Throwable {
		super.toJSONImpl(ve, form, json, component, serializeHook);
		JSONHelper.writeToJSON(json, "repeatCount", component.getRepeatCount());
		MetaRowLayoutCollection collection = component.getRowLayoutCollection();
		// A null collection writes no "rowLayouts" key, and fromJSONImpl then treats the rows as
		// absent.
		if (collection != null) {
			JSONHelper.writeToJSON(json, "rowLayouts", JSONHandlerUtil.buildKeyCollection(ve, serializeHook, form, collection));
		}
	}

	@Override
	public void fromJSONImpl(MetaListLayoutView component, JSONObject json) throws Throwable {
		super.fromJSONImpl(component, json);
		component.setRepeatCount(json.optInt("repeatCount"));
		JSONArray array = json.optJSONArray("rowLayouts");
		// optJSONArray yields null when the key is missing or is not an array, so no row layout
		// collection is set in that case.
		if (array != null) {
			MetaRowLayoutCollection collection = new MetaRowLayoutCollection();
			collection.addAll(JSONHandlerUtil.unbuild(MetaRowLayout.class, array));
			component.setRowLayoutCollection(collection);
		}
	}

	@Override
	public MetaListLayoutView newInstance() {
		return new MetaListLayoutView();
	}
}
