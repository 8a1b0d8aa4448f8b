/*
 * Converts table layout metadata to and from JSON by adding its column and row collections to the
 * parent layout handler's output. Each collection is turned into a JSON array with
 * JSONHandlerUtil.buildNoKeyCollection on write. On read, the array is rebuilt into typed items
 * with JSONHandlerUtil.unbuild. Both directions run the superclass first and then cast to
 * MetaTableLayout, the type that newInstance supplies.
 */
package com.vellelia.yes.mid.web.json.layout;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yes.mid.web.json.form.MetaComponentLayoutJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumn;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumnCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRow;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRowCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableLayout;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaTableLayoutJSONHandler extends MetaComponentLayoutJSONHandler{

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaComponentLayout<? extends MetaLayoutItem> layout, 
			IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, json, layout, hook);
		
		MetaTableLayout tableLayout = (MetaTableLayout)layout;
		
		// Columns are stored under "rows" and rows under "columns"; fromJSONImpl reads them back the same way
		MetaLayoutColumnCollection colCollection = tableLayout.getColumnCollection();
		// A null collection writes no key at all, which fromJSONImpl reads as a collection to
		// leave untouched.
		if (colCollection != null) {
			JSONArray colCollectionJSON = JSONHandlerUtil.buildNoKeyCollection(ve, hook, form, colCollection);
			JSONHelper.writeToJSON(json, "rows", colCollectionJSON);
		}
		MetaLayoutRowCollection rowCollection = tableLayout.getRowCollection();
		if (rowCollection != null) {
			JSONArray rowCollectionJSON = JSONHandlerUtil.buildNoKeyCollection(ve, hook, form, rowCollection);
			JSONHelper.writeToJSON(json, "columns", rowCollectionJSON);
		}
	}

	@Override
	public void fromJSONImpl(MetaComponentLayout<? extends MetaLayoutItem> layout, JSONObject json) throws Throwable {
		super.fromJSONImpl(layout, json);
		
		MetaTableLayout tableLayout = (MetaTableLayout)layout;
		
		// The column data is read back from "rows", matching where toJSONImpl put it.
		JSONArray colCollectionJSON = json.optJSONArray("rows");
		if(colCollectionJSON != null) {
			// A new collection replaces any existing one instead of merging with it; addAll at
			// index 0 into the empty collection keeps the array's order.
			MetaLayoutColumnCollection collection = new MetaLayoutColumnCollection();
			collection.addAll(0, JSONHandlerUtil.unbuild(MetaLayoutColumn.class, colCollectionJSON));
			tableLayout.setColumnCollection(collection);
		}
		JSONArray rowCollectionJSON;
		// If the key is missing, the existing row collection stays as it was, because a new
		// collection is set only when an array is present.
		if ((rowCollectionJSON = json.optJSONArray("columns")) != null) {
			MetaLayoutRowCollection collection = new MetaLayoutRowCollection();
			// Each array element is rebuilt as a MetaLayoutRow, in the same order as in the JSON.
			collection.addAll(0, JSONHandlerUtil.unbuild(MetaLayoutRow.class, rowCollectionJSON));
			tableLayout.setRowCollection(collection);
		}
	}

	@Override
	public MetaComponentLayout<? extends MetaLayoutItem> newInstance() {
		return new MetaTableLayout();
	}

}
