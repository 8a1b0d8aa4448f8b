/*
 * Serializes a gallery list view. After the base component fields are written, it adds paging
 * settings to the nested metaObj, the rows as a data array, the row layout, and a total row count.
 * For each row event script the metadata defines, it writes a presence flag and the trimmed script
 * text. getDataJSON builds the rows by turning each ListViewRow into JSON against the view's
 * column collection.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.listview.Gallery;
import com.vellelia.yes.mid.mobile.web.form.component.listview.ListView;
import com.vellelia.yes.mid.mobile.web.form.component.listview.ListViewRow;
import com.vellelia.yes.mid.mobile.web.form.component.view.layout.BaseLayout;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		// getJSONObject throws if "metaObj" is absent, so super.impl must run first and create it.
		// The puts below modify that nested object in place.
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		Gallery listView = (Gallery) component;
		metaObj.put("tableKey", listView.getTableKey());
		// 分页行数
		metaObj.put("pageRowCount", listView.getPageRange() == null ? 0 : listView.getPageRange().getPageRowcount());
		metaObj.put("loadType", listView.getPageLoadType());

		jsonObj.put("data", this.getDataJSON(listView));
		BaseLayout layout = listView.getLayout();
		if (layout != null) {
			jsonObj.put("rowLayout", layout.toJson());
		}
		MetaGallery metaListView = (MetaGallery) listView.getMetaObject();
		int totalRowCount = 0;
		// 是否后台分页
		if (listView.getPageLoadType() == 2) {
			totalRowCount = listView.getTotalRowCount();
		}
		jsonObj.put("totalRowCount", totalRowCount);
		if (metaListView.getRowClick() != null) {
			jsonObj.put("hasClick", true);
		}
		if (metaListView.getFocusRowChanged() != null) {
			jsonObj.put("hasRowChanged", true);
		}
		if (metaListView.getRowDblClick() != null) {
			jsonObj.put("hasDblClick", true);
		}
		// The select-field flag and index are always written as the fixed values false and -1.
		JSONHelper.writeToJSON(jsonObj, "hasSelectField", false, false);
		JSONHelper.writeToJSON(jsonObj, "selectFieldIndex", -1, -1);
		MetaBaseScript click = metaListView.getRowClick();
		if (click != null) {
			jsonObj.put("rowClick", click.getContent().trim());
		}
		MetaBaseScript dbClick = metaListView.getRowDblClick();
		if (dbClick != null) {
			jsonObj.put("rowDblClick", dbClick.getContent().trim());
		}
		MetaBaseScript rowChange = metaListView.getFocusRowChanged();
		if (rowChange != null) {
			jsonObj.put("focusRowChanged", rowChange.getContent().trim());
		}
	}

	private JSONArray getDataJSON(ListView listView) {
		JSONArray array = new JSONArray();
		// getRowCount is read on every pass. An empty view gives an empty array, and each row is
		// cast to ListViewRow before serializing.
		for (int i = 0; i < listView.getRowCount(); i++) {
			ListViewRow row = (ListViewRow) listView.getRow(i);
			array.put(row.toJSON(listView.getColumnCollection()));
		}
		return array;
	}
}
