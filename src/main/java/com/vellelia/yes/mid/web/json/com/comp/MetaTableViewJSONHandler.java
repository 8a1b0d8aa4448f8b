/*
 * Serializes a table view to JSON and back. The base component fields go through
 * BaseComponentJSONHandler, followed by two animation strings. The row type definitions go into a
 * JSON array under the key "items", built and rebuilt by JSONHandlerUtil.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import java.util.List;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRowCollection;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaTableViewJSONHandler extends BaseComponentJSONHandler<MetaTableView> {
	
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jobject, MetaTableView tableView, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, jobject, tableView, hook);
		// 下拉加载动画
		JSONHelper.writeToJSON(jobject, "itemAnim", tableView.getItemAnim());
		// 横向移动布局动画
		JSONHelper.writeToJSON(jobject, "layoutAnim", tableView.getLayoutAnim());
		// 用于行类型定义
		MetaTableRowCollection rows = tableView.getRows();
		if (rows != null) {
			// Rows are written under "items" rather than "rows", and fromJSONImpl reads that same
			// key.
			JSONHelper.writeToJSON(jobject, "items", JSONHandlerUtil.buildNoKeyCollection(ve, hook, form, (GenericNoKeyCollection) rows));
		}
	}
	
	@Override
	public void fromJSONImpl(MetaTableView tableView, JSONObject jobject) throws Throwable {
		super.fromJSONImpl(tableView, jobject);
		// 下拉加载动画
		tableView.setItemAnim(jobject.optString("itemAnim"));
		// 横向移动布局动画
		tableView.setLayoutAnim(jobject.optString("layoutAnim"));
		// 用于行类型定义
		JSONArray rows = jobject.optJSONArray("items");
		if (rows != null) {
			MetaTableRowCollection collection = new MetaTableRowCollection();
			List<MetaTableRow> list = JSONHandlerUtil.unbuild(MetaTableRow.class, rows);
			// Inserting at index 0 of a fresh, empty collection adds the list unchanged, keeping
			// the order in which unbuild returned the rows.
			collection.addAll(0, list);
			tableView.setRows(collection);
		}
	}
	
	@Override
	public MetaTableView newInstance() {
		return new MetaTableView();
	}
}
