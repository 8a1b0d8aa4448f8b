/*
 * Converts a grid header column, which can hold nested child columns, to and from JSON.
 * fromJSONImpl reads the scalar properties, an optional width, an optional expansion and a
 * "columns" array whose entries are each turned into MetaGridColumn objects through
 * JSONHandlerUtil. toJSONImpl writes the same properties and builds each child through
 * JSONHandlerUtil, tagging it with the parent's key. The column type is written both as its
 * integer code and as the string from ColumnType.toString, but only the integer "type" is read
 * back.
 */
package com.vellelia.yes.mid.web.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.common.def.ColumnType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaGridColumnJSONHandler extends AbstractJSONHandler<MetaGridColumn> {

	@Override
	public void fromJSONImpl(MetaGridColumn obj, JSONObject jsonObject) throws Throwable {
		obj.setKey(jsonObject.optString("key"));
		obj.setCaption(jsonObject.optString("caption"));
		obj.setFormulaCaption(jsonObject.optString("formulaCaption"));
		String width;
		// Width is parsed with DefSize.parse only when the string is non-empty, so a missing width
		// leaves whatever width the new column starts with.
		if ((width = jsonObject.optString("width")) != null && !width.isEmpty()) {
			obj.setWidth(DefSize.parse(width));
		}
		obj.setSortable(jsonObject.optBoolean("sortable"));
		obj.setVisible(jsonObject.optString("visible"));
		obj.setVisibleDependency(jsonObject.optString("visibleDependency"));
		obj.setColumnType(jsonObject.optInt("type"));
		JSONObject columnExpand;
		if ((columnExpand = jsonObject.optJSONObject("columnExpand")) != null) {
			obj.setMetaColumnExpand(JSONHandlerUtil.unbuild(MetaColumnExpand.class, columnExpand));
		}
		JSONArray columns;
		if ((columns = jsonObject.optJSONArray("columns")) != null) {
			MetaGridColumnCollection columnCollection = new MetaGridColumnCollection();
			// The collection is new and empty, so inserting at index 0 keeps the array's order.
			columnCollection.addAll(0, JSONHandlerUtil.unbuild(MetaGridColumn.class, columns));
			obj.setColumnCollection(columnCollection);
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm plugin, JSONObject retJson, MetaGridColumn obj, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(retJson, "key", obj.getKey());
		// The caption goes through the hook under category "GridColumn", keyed by getOldKey()
		// rather than getKey().
		JSONHelper.writeToJSON(retJson, "caption", hook.getString("GridColumn", "", obj.getOldKey(), obj.getCaption()));
		JSONHelper.writeToJSON(retJson, "formulaCaption", obj.getFormulaCaption());
		DefSize width;
		if ((width = obj.getWidth()) != null) {
			JSONHelper.writeToJSON(retJson, "width", width.toString(), "");
		}
		JSONHelper.writeToJSON(retJson, "sortable", obj.getSortable());
		JSONHelper.writeToJSON(retJson, "visible", obj.getVisible());
		JSONHelper.writeToJSON(retJson, "visibleDependency", obj.getVisibleDependency());
		JSONHelper.writeToJSON(retJson, "type", obj.getColumnType());
		JSONHelper.writeToJSON(retJson, "columnType", ColumnType.toString(obj.getColumnType()));
		MetaColumnExpand columnExpand;
		if ((columnExpand = obj.getColumnExpand()) != null) {
			JSONHelper.writeToJSON(retJson, "columnExpand", JSONHandlerUtil.build(ve, hook, plugin, columnExpand));
		}
		JSONArray jsoncols = new JSONArray();
		MetaGridColumnCollection columnCollection;
		if ((columnCollection = obj.getColumnCollection()) != null) {
			for (Iterator<MetaGridColumn> itr = columnCollection.iterator(); itr.hasNext();) {
				MetaGridColumn column = itr.next();
				JSONObject columnObj = JSONHandlerUtil.build(ve, hook, plugin, column);
				// parentKey is added after the child is built. For a column "A" with children "A1"
				// and "A2", both child objects get parentKey "A". On reading, the parent is
				// implied by the nesting, and parentKey is not read.
				columnObj.put("parentKey", obj.getKey());
				jsoncols.put(columnObj);
			}
			// "columns" is written only when a collection exists; an empty collection gives an
			// empty array.
			JSONHelper.writeToJSON(retJson, "columns", jsoncols);
		}
	}

	@Override
	public MetaGridColumn newInstance() {
		return new MetaGridColumn();
	}
}
