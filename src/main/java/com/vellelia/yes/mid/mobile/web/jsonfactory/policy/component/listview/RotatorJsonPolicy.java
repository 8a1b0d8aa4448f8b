/*
 * Serializes a rotator, backed by the same ListView component, for the mobile web client in the
 * list-view sequence: base policy first, then table, paging, row data, layout and row event
 * scripts read from a MetaRotator. Unlike the list-view policy it keeps no fields and passes the
 * component to getDataJSON; it writes any layout under rowLayout and reports no select field.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.listview.ListView;
import com.vellelia.yes.mid.mobile.web.form.component.listview.ListViewRow;
import com.vellelia.yes.mid.mobile.web.form.component.view.layout.BaseLayout;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONArray;
import org.json.JSONObject;

public class RotatorJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag)
			throws Throwable {
		// Must precede the metaObj lookup, since the base policy is what creates that child
		// object.
		super.impl(form, parentObj, jsonObj, component, flag);

		JSONObject metaObj = jsonObj.getJSONObject("metaObj");

		ListView listView = (ListView) component;
		metaObj.put("tableKey", listView.getTableKey());
		metaObj.put("pageRowCount",
				listView.getPageRange() == null ? 0 : listView.getPageRange().getPageRowcount());
		metaObj.put("loadType", listView.getPageLoadType());
		jsonObj.put("data", getDataJSON(listView));

		BaseLayout layout = listView.getLayout();
		if (layout != null) {
			jsonObj.put("rowLayout", layout.toJson());
		}
		// The component's meta object must be a MetaRotator here; a list-view meta object would
		// fail this cast.
		MetaRotator metaListView = (MetaRotator) listView.getMetaObject();

		int totalRowCount = 0;
		// 分页加载时给totalRowCount赋值
		if (listView.getPageLoadType() == 2) {
			// Only load type 2 sets a total; other types send 0.
			totalRowCount = listView.getTotalRowCount();
		}

		// 其他加载方式时不赋值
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
		// A rotator has no select field, so these are fixed to false and -1 rather than read from
		// the meta object.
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

	/**
	 * Same row serialization as the list view, with the component passed in instead of kept in a
	 * field.
	 */
	private JSONArray getDataJSON(ListView listView) {
		JSONArray array = new JSONArray();

		for (int i = 0; i < listView.getRowCount(); i++) {
			ListViewRow row = (ListViewRow) listView.getRow(i);
			array.put(row.toJSON(listView.getColumnCollection()));
		}
		return array;
	}

}
