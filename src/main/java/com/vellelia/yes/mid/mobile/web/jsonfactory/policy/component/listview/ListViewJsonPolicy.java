/*
 * Serializes a list view for the mobile web client: the base component policy fills the JSON
 * object first, then table, paging, row data, layout and row event scripts are added. impl stores
 * the component in the listView field before calling getDataJSON, which reads rows and columns
 * from that field, so the assignment must stay ahead of the data call.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.listview.ListView;
import com.vellelia.yes.mid.mobile.web.form.component.listview.ListViewRow;
import com.vellelia.yes.mid.mobile.web.form.component.view.layout.BaseLayout;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListViewJsonPolicy extends BaseComponentJsonPolicy {
	protected ListView listView;

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag)
			throws Throwable {
		// Must run first because it creates the metaObj child read next; without it org.json's
		// getJSONObject throws JSONException.
		super.impl(form, parentObj, jsonObj, component, flag);

		JSONObject metaObj = jsonObj.getJSONObject("metaObj");

		this.listView = (ListView) component;
		metaObj.put("tableKey", this.listView.getTableKey());
		// A missing page range is sent as a page row count of 0.
		metaObj.put("pageRowCount",
				this.listView.getPageRange() == null ? 0 : this.listView.getPageRange().getPageRowcount());
		metaObj.put("loadType", this.listView.getPageLoadType());
		jsonObj.put("data", getDataJSON());

		BaseLayout layout = this.listView.getLayout();
		if (layout != null) {
			// The layout is stored under the key it reports as its name in the parent rather than
			// a fixed key.
			jsonObj.put(layout.getNameInParent(), layout.toJson());
		}
		MetaListView metaListView = (MetaListView) this.listView.getMetaObject();

		int totalRowCount = 0;

		// 分页加载时给totalRowCount赋值
		if (this.listView.getPageLoadType() == 2) {
			// Every other load type keeps 0, so the field is still written, just as 0.
			totalRowCount = this.listView.getTotalRowCount();
		}

		// 其他加载方式时不赋值
		jsonObj.put("totalRowCount", totalRowCount);

		// Each has* flag is written only when its handler exists, so an absent script leaves the
		// key out rather than setting it false.
		if (metaListView.getRowClick() != null) {
			jsonObj.put("hasClick", true);
		}

		if (metaListView.getFocusRowChanged() != null) {
			jsonObj.put("hasRowChanged", true);
		}

		if (metaListView.getRowDblClick() != null) {
			jsonObj.put("hasDblClick", true);
		}

		// meta is the same object as metaListView, cast again.
		MetaListView meta = (MetaListView) this.listView.getMetaObject();
		JSONHelper.writeToJSON(jsonObj, "hasSelectField", meta.hasSelectField(), false);
		JSONHelper.writeToJSON(jsonObj, "selectFieldIndex", meta.getSelectFieldIndex(), -1);

		MetaBaseScript click = meta.getRowClick();
		if (click != null) {
			jsonObj.put("rowClick", click.getContent().trim());
		}

		MetaBaseScript dbClick = meta.getRowDblClick();
		if (dbClick != null) {
			jsonObj.put("rowDblClick", dbClick.getContent().trim());
		}
		
		MetaBaseScript rowChange = meta.getFocusRowChanged();
		if (rowChange != null) {
			jsonObj.put("focusRowChanged", rowChange.getContent().trim());
		}
	}

	private JSONArray getDataJSON() {
		JSONArray array = new JSONArray();

		// Each row serializes itself against the view's column collection, and rows are added in
		// index order from 0 to getRowCount minus one.
		for (int i = 0; i < this.listView.getRowCount(); i++) {
			ListViewRow row = (ListViewRow) this.listView.getRow(i);
			array.put(row.toJSON(this.listView.getColumnCollection()));
		}

		return array;
	}

}
