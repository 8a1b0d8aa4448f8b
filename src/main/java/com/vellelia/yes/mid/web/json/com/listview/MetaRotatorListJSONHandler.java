/*
 * Converts a rotator list's layout settings between its metadata object and a JSON object, on top
 * of what the list-view base handler writes and reads. toJSONImpl lets the base write its keys
 * first, then adds row and column counts, gaps, indicator and pagination flags, and nests the
 * more-item object only when one exists. fromJSONImpl reads the same keys back in the same order.
 */
package com.vellelia.yes.mid.web.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaMoreItem;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotatorList;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaRotatorListJSONHandler extends MetaListViewJSONHandler<MetaRotatorList> {

	@Override
	public void toJSONImpl(VE resolver, MetaForm metaForm, JSONObject obj, MetaRotatorList component, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(resolver, metaForm, obj, component, hook);
		JSONHelper.writeToJSON(obj, "rowCount", component.getRowCount());
		JSONHelper.writeToJSON(obj, "columnCount", component.getColumnCount());
		JSONHelper.writeToJSON(obj, "rowGap", component.getRowGap());
		JSONHelper.writeToJSON(obj, "cellGap", component.getCellGap());
		JSONHelper.writeToJSON(obj, "indicator", component.isIndicator());
		JSONHelper.writeToJSON(obj, "indicatorLocation", component.getIndicatorLocation());
		JSONHelper.writeToJSON(obj, "pagination", component.isPagination());
		
		MetaMoreItem moreItem = component.getMoreItem();
		// The more item is optional: when it is null no "moreItem" key is written, and
		// fromJSONImpl then leaves the component's more item unset.
		if (moreItem != null) {
			JSONHelper.writeToJSON(obj, "moreItem", JSONHandlerUtil.build(resolver, hook, metaForm, moreItem));
		}
	}

	@Override
	public void fromJSONImpl(MetaRotatorList component, JSONObject obj) throws Throwable {
		super.fromJSONImpl(component, obj);
		// optInt yields 0 for a missing or non-numeric key, so JSON without "rowCount" sets the
		// row count to 0; the boolean keys below likewise fall back to false.
		component.setRowCount(obj.optInt("rowCount"));
		component.setColumnCount(obj.optInt("columnCount"));
		component.setRowGap(obj.optInt("rowGap"));
		component.setCellGap(obj.optInt("cellGap"));
		component.setIndicator(obj.optBoolean("indicator"));
		component.setIndicatorLocation(obj.optInt("indicatorLocation"));
		component.setPagination(obj.optBoolean("pagination"));
		
		JSONObject moreItemObj = obj.optJSONObject("moreItem");
		if (moreItemObj != null) {
			MetaMoreItem subComp = JSONHandlerUtil.unbuild(MetaMoreItem.class, moreItemObj);
			component.setMoreItem(subComp);
		}
	}

	@Override
	public MetaRotatorList newInstance() {
		return new MetaRotatorList();
	}

}
