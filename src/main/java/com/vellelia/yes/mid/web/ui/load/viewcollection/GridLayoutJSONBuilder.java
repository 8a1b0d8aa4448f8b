/*
 * Serializes a grid layout into the given JSON object. It writes the layout type, then the row and
 * column definition collections, then one object per layout span with key and x, xSpan, y, ySpan
 * coordinates in "layoutSpans". The definition collections are not converted here. They are handed
 * back to the root builder, whose returned JSON is stored under "rowDefCollection" and
 * "columnDefCollection".
 */
package com.vellelia.yes.mid.web.ui.load.viewcollection;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.LayoutType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaGridLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class GridLayoutJSONBuilder extends AbstractJSONBuilder<MetaGridLayout> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jsonObj, MetaForm metaForm, MetaGridLayout layout) throws Throwable {
		jsonObj.put("type", LayoutType.toString(layout.getLayoutType()));
		
		MetaRowDefCollection rowDefs = layout.getRowDefCollection();
		if (rowDefs != null) {
			// The root builder is passed into its own build call, so the builder chosen for the
			// row definitions can in turn dispatch nested objects through it. A null collection
			// leaves "rowDefCollection" out entirely.
			jsonObj.put("rowDefCollection", rootJSONBuilder.build(ve, rootJSONBuilder, metaForm, rowDefs));
		}
		
		MetaColumnDefCollection columnDefs = layout.getColumnDefCollection();
		if (columnDefs != null) {
			// Column definitions follow the same path as row definitions, and the key is omitted
			// when the collection is null.
			jsonObj.put("columnDefCollection", rootJSONBuilder.build(ve, rootJSONBuilder, metaForm, columnDefs));
		}
		
		JSONArray item_json_arr = new JSONArray();
		for (MetaLayoutSpan layoutSpan : layout) {
			JSONObject layoutSpan_json = new JSONObject();
			JSONHelper.writeToJSON(layoutSpan_json, "key", layoutSpan.getKey(), "");
			// For every coordinate, -1 is the fallback value handed to JSONHelper, and the key
			// falls back to an empty string.
			JSONHelper.writeToJSON(layoutSpan_json, "x", layoutSpan.getX(), -1);
			JSONHelper.writeToJSON(layoutSpan_json, "xSpan", layoutSpan.getXSpan(), -1);
			JSONHelper.writeToJSON(layoutSpan_json, "y", layoutSpan.getY(), -1);
			JSONHelper.writeToJSON(layoutSpan_json, "ySpan", layoutSpan.getYSpan(), -1);
			
			item_json_arr.put(layoutSpan_json);
		}
		jsonObj.put("layoutSpans", item_json_arr);
	}

}
