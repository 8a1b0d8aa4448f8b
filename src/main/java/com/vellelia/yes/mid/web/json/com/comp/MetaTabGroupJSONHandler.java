/*
 * Converts a tab group's metadata to and from JSON on top of the base component fields. It adds a
 * direction, an indicator color and height, a tab mode, a click animation and the list of tab
 * items. The items are written through buildNoKeyCollection and are rebuilt into a newly created
 * MetaTabItemCollection on the way back. Scalar fields are read with optInt and optString, so
 * absent keys become 0 or an empty string rather than being skipped.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;
import com.vellelia.yigo.meta.form.component.control.MetaTabItemCollection;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaTabGroupJSONHandler extends BaseComponentJSONHandler<MetaTabGroup> {

	@Override
	public MetaTabGroup newInstance() {
		return new MetaTabGroup();
	}

	@Override
	public void fromJSONImpl(MetaTabGroup component, JSONObject obj) throws Throwable {
		super.fromJSONImpl(component, obj);
		component.setDirection(obj.optInt("direction"));
		component.setIndicatorColor(obj.optString("indicatorColor"));
		component.setTabMode(obj.optInt("tabMode"));
		component.setClickAnim(obj.optString("clickAnim"));
		
		String indicatorHeight = obj.optString("indicatorHeight");
		// An absent or empty height leaves the indicator height unchanged instead of being parsed.
		if (indicatorHeight != null && !indicatorHeight.isEmpty()) {
			component.setIndicatorHeight(DefSize.parse(indicatorHeight));
		}
		
		JSONArray arr = obj.optJSONArray("items");
		if (arr != null) {
			// The items are decoded as MetaTabItem and inserted at index 0 of a newly created,
			// empty collection. That collection is then set on the component.
			MetaTabItemCollection items = new MetaTabItemCollection();
			items.addAll(0, JSONHandlerUtil.unbuild(MetaTabItem.class, arr));
			component.setItemCollection(items);
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject obj, MetaTabGroup component, IJSONSerializeHook serializer) throws Throwable {
		super.toJSONImpl(ve, metaForm, obj, component, serializer);
		JSONHelper.writeToJSON(obj, "direction", component.getDirection());
		JSONHelper.writeToJSON(obj, "indicatorColor", component.getIndicatorColor());
		JSONHelper.writeToJSON(obj, "tabMode", component.getTabMode());
		JSONHelper.writeToJSON(obj, "clickAnim", component.getClickAnim());
		
		DefSize indicatorHeight = component.getIndicatorHeight();
		if (indicatorHeight != null) {
			JSONHelper.writeToJSON(obj, "indicatorHeight", indicatorHeight.toString(), "");
		}
		
		MetaTabItemCollection items = component.getItemCollection();
		if (items != null) {
			// The collection is cast to GenericNoKeyCollection so it can be passed to
			// buildNoKeyCollection. The result is stored under items, which fromJSONImpl reads
			// back with optJSONArray.
			JSONHelper.writeToJSON(obj, "items", JSONHandlerUtil.buildNoKeyCollection(ve, serializer, metaForm, (GenericNoKeyCollection) items));
		}
	}
}
