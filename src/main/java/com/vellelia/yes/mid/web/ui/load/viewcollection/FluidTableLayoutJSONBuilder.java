/*
 * Serializes a fluid table layout into the given JSON object in three steps. First come the layout
 * type and its scalar spacing settings. Next comes an optional "widths" array with one entry per
 * layout column. Last is an "items" array holding only the key of each row index the layout
 * yields, in iteration order.
 */
package com.vellelia.yes.mid.web.ui.load.viewcollection;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.LayoutType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFluidTableLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumn;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRowIndex;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class FluidTableLayoutJSONBuilder extends AbstractJSONBuilder<MetaFluidTableLayout> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jsonObj, MetaForm metaForm, MetaFluidTableLayout layout) throws Throwable {
		jsonObj.put("type", LayoutType.toString(layout.getLayoutType()));
		
		// Each setting goes through JSONHelper with its own fallback value: 1 for repeatCount, and
		// 0 for the three gaps and for rowHeight.
		JSONHelper.writeToJSON(jsonObj, "repeatCount", layout.getRepeatCount(), 1);
		JSONHelper.writeToJSON(jsonObj, "repeatGap", layout.getRepeatGap(), 0);
		JSONHelper.writeToJSON(jsonObj, "columnGap", layout.getColumnGap(), 0);
		JSONHelper.writeToJSON(jsonObj, "rowGap", layout.getRowGap(), 0);
		JSONHelper.writeToJSON(jsonObj, "rowHeight", layout.getRowHeight(), 0);
		
		// Widths are written only when a column collection exists and holds at least one column.
		// An empty collection therefore leaves "widths" absent rather than writing an empty array.
		if( layout.getColumnCollection()!=null && layout.getColumnCollection().size()>0 ) {
			JSONArray widths_json_arr = new JSONArray();
			for (MetaLayoutColumn layoutColumn : layout.getColumnCollection()) {
				DefSize defSize = layoutColumn.getWidth();
				// A column without a width contributes JSON null instead of being skipped, which
				// keeps each array position equal to its column position. For three columns where
				// only the middle one lacks a width, the array is [w0, null, w2].
				widths_json_arr.put(defSize==null?JSONObject.NULL:defSize.toString());
			}
			jsonObj.put("widths", widths_json_arr);
		}
		
		JSONArray item_json_arr = new JSONArray();
		for (MetaLayoutRowIndex rowIndex : layout) {
			JSONObject index_json = new JSONObject();
			JSONHelper.writeToJSON(index_json, "key", rowIndex.getKey(), "");
			item_json_arr.put(index_json);
		}
		jsonObj.put("items", item_json_arr);
	}

}
