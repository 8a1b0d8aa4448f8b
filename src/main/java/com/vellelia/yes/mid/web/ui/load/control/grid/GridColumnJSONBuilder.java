/*
 * Serializes one grid column's metadata into a JSON object by copying its key, caption, width,
 * sorting, visibility and column type. Child columns are built one by one through the root builder
 * and nested under "columns", so grouped headers become a tree of JSON objects.
 */
package com.vellelia.yes.mid.web.ui.load.control.grid;

import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.ColumnType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class GridColumnJSONBuilder extends AbstractJSONBuilder<MetaGridColumn> {
	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJsonBuilder, JSONObject jsonObject, MetaForm form, MetaGridColumn target) throws Throwable {
		jsonObject.put("key", target.getKey());
		jsonObject.put("metaGridColumnKey", target.getMetaGridColumnKey());
		jsonObject.put("caption", rootJsonBuilder.getString("GridColumn", "", target.getOldKey(), target.getCaption()));
		jsonObject.put("formulaCaption", target.getFormulaCaption());
		jsonObject.put("width", target.getWidth());
		jsonObject.put("sortable", target.getSortable());
		jsonObject.put("visible", target.getVisible());
		jsonObject.put("visibleDependency", target.getVisibleDependency());
		// The column type is written as its string form rather than the raw value.
		jsonObject.put("columnType", ColumnType.toString(target.getColumnType()));
		target.getColumnExpand();
		JSONArray ja = new JSONArray();
		MetaGridColumnCollection columnCollection;
		// "columns" is written only when a child collection exists; an empty collection still
		// yields an empty array.
		if ((columnCollection = target.getColumnCollection()) != null) {
			for (int i = 0, n = columnCollection.size(); i < n; i++) {
				MetaGridColumn currentCol = columnCollection.get(i);
				JSONObject co = rootJsonBuilder.build(ve, rootJsonBuilder, form, currentCol);
				// Set after the child is built, so it replaces any "parentKey" the child's own
				// builder may have written.
				co.put("parentKey", target.getKey());
				ja.put(co);
			}
			jsonObject.put("columns", ja);
		}
	}
}
