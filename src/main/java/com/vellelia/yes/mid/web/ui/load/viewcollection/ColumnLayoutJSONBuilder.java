/*
 * Serializes a column layout into the given JSON object. The layout type goes under "type". Each
 * span the layout yields, in iteration order, becomes an object with its key and its x, xSpan, y
 * and ySpan coordinates, and these objects are collected into "layoutSpans". That array is written
 * even when the layout has no spans.
 */
package com.vellelia.yes.mid.web.ui.load.viewcollection;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.LayoutType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaColumnLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnLayoutJSONBuilder extends AbstractJSONBuilder<MetaColumnLayout> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jsonObj, MetaForm metaForm, MetaColumnLayout layout) throws Throwable {
		jsonObj.put("type", LayoutType.toString(layout.getLayoutType()));
		
		JSONArray item_json_arr = new JSONArray();
		for (MetaLayoutSpan layoutSpan : layout) {
			JSONObject span_json = new JSONObject();
			JSONHelper.writeToJSON(span_json, "key", layoutSpan.getKey(), "");
			// Each coordinate is handed to JSONHelper with -1 as its fallback value, while the key
			// uses an empty string.
			JSONHelper.writeToJSON(span_json, "x", layoutSpan.getX(), -1);
			JSONHelper.writeToJSON(span_json, "xSpan", layoutSpan.getXSpan(), -1);
			JSONHelper.writeToJSON(span_json, "y", layoutSpan.getY(), -1);
			JSONHelper.writeToJSON(span_json, "ySpan", layoutSpan.getYSpan(), -1);

			item_json_arr.put(span_json);
		}
		jsonObj.put("layoutSpans", item_json_arr);
	}

}
