/*
 * Adds a waterfall list's item count and its row and cell gaps to the JSON written by the
 * list-view base handler, and reads the same three integers back after the base handler has read
 * its own keys.
 */
package com.vellelia.yes.mid.web.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaWaterFall;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaWaterFallJSONHandler extends MetaListViewJSONHandler<MetaWaterFall> {

	@Override
	public void toJSONImpl(VE resolver, MetaForm metaForm, JSONObject obj, MetaWaterFall component, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(resolver, metaForm, obj, component, hook);
		JSONHelper.writeToJSON(obj, "count", component.getCount());
		JSONHelper.writeToJSON(obj, "rowGap", component.getRowGap());
		JSONHelper.writeToJSON(obj, "cellGap", component.getCellGap());
	}

	@Override
	public void fromJSONImpl(MetaWaterFall component, JSONObject obj) throws Throwable {
		super.fromJSONImpl(component, obj);
		// A missing "count", "rowGap" or "cellGap" key yields 0 through optInt, and that 0 is set
		// on the component.
		component.setCount(obj.optInt("count"));
		component.setRowGap(obj.optInt("rowGap"));
		component.setCellGap(obj.optInt("cellGap"));
	}

	@Override
	public MetaWaterFall newInstance() {
		return new MetaWaterFall();
	}

}
