/*
 * Serializes a table layout into the given JSON object. It writes the layout type, then optional
 * "widths" and "heights" arrays taken from the column and row collections. It ends with an "items"
 * array giving each span's key its x, xSpan, y and ySpan position. The size arrays and the span
 * list are built independently, and the code does not check spans against the number of columns or
 * rows.
 */
package com.vellelia.yes.mid.web.ui.load.viewcollection;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.LayoutType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumn;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRow;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableLayout;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableLayoutJSONBuilder extends AbstractJSONBuilder<MetaTableLayout> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jsonObj, MetaForm metaForm, MetaTableLayout layout) throws Throwable {
		jsonObj.put("type", LayoutType.toString(layout.getLayoutType()));

		// Widths are present only for a non-null, non-empty column collection; otherwise the key
		// is absent rather than written as an empty array.
		if( layout.getColumnCollection()!=null && layout.getColumnCollection().size()>0 ) {
			JSONArray widths_json_arr = new JSONArray();
			for (MetaLayoutColumn layoutColumn : layout.getColumnCollection()) {
				DefSize defSize = layoutColumn.getWidth();
				// Unsized columns become JSON null rather than being dropped, so the index in the
				// array still equals the column index.
				widths_json_arr.put(defSize==null?JSONObject.NULL:defSize.toString());
			}
			jsonObj.put("widths", widths_json_arr);
		}
		// Row heights follow the same rules as widths: they are skipped when there are no rows,
		// and a row without a height gives JSON null. For three rows where only the second lacks a
		// height, the array is [h0, null, h2].
		if( layout.getRowCollection()!=null && layout.getRowCollection().size()>0 ) {
			JSONArray heights_json_arr = new JSONArray();
			for (MetaLayoutRow layoutRow : layout.getRowCollection()) {
				DefSize defSize = layoutRow.getHeight();
				heights_json_arr.put(defSize==null?JSONObject.NULL:defSize.toString());
			}
			jsonObj.put("heights", heights_json_arr);
		}
		
		JSONArray item_json_arr = new JSONArray();
		for (MetaLayoutSpan layoutSpan : layout) {
			JSONObject span_json = new JSONObject();
			JSONHelper.writeToJSON(span_json, "key", layoutSpan.getKey(), "");
			// Each coordinate uses -1 as its JSONHelper fallback, and the key uses an empty
			// string.
			JSONHelper.writeToJSON(span_json, "x", layoutSpan.getX(), -1);
			JSONHelper.writeToJSON(span_json, "xSpan", layoutSpan.getXSpan(), -1);
			JSONHelper.writeToJSON(span_json, "y", layoutSpan.getY(), -1);
			JSONHelper.writeToJSON(span_json, "ySpan", layoutSpan.getYSpan(), -1);

			item_json_arr.put(span_json);
		}
		// Unlike "widths" and "heights", this array is always written, even when the layout yields
		// no spans.
		jsonObj.put("items", item_json_arr);
	}

}
