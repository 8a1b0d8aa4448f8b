/*
 * Turns a list view component into JSON for the client. The base component policy runs first, then
 * `impl` reads the "metaObj" object it expects on parentObj. Table key, page size and load type go
 * into metaObj. Row data, layout JSON, total row count, event flags, select-field info and trimmed
 * event scripts go directly on parentObj. The component is stored in a field that `getDataJSON`
 * reads, so that field must be assigned before the data array is built.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.listview.ListView;
import com.vellelia.yes.mid.web.form.component.listview.ListViewRow;
import com.vellelia.yes.mid.web.form.component.view.layout.BaseLayout;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListViewJsonPolicy extends BaseComponentJsonPolicy {

	/**
	 * Reassigned on every `impl` call and read by `getDataJSON`, so the instance keeps the last
	 * list view it serialized.
	 */
	protected ListView listView;
	
	public void impl(IForm form, JSONObject childObj, JSONObject parentObj,BaseComponent component,
			Object textResProvider) throws Throwable {
		super.impl(form, childObj, parentObj, component, textResProvider);
		
		// getJSONObject throws JSONException if the base policy left no "metaObj" key.
		JSONObject metaObj = parentObj.getJSONObject("metaObj");
		
		this.listView = (ListView)component;
		metaObj.put("tableKey", this.listView.getTableKey());
		//添加分页大小、类型信息
		metaObj.put("pageRowCount", listView.getPageRange() == null ? 0: listView.getPageRange().getPageRowcount());
		metaObj.put("loadType", listView.getPageLoadType());

		// Runs after listView is assigned above, because `getDataJSON` reads that field.
		parentObj.put("data", getDataJSON());

		BaseLayout layout = listView.getLayout();
		// The key is the layout's own name in its parent; with no layout, no key is written.
		if (layout != null)
			parentObj.put(layout.getNameInParent(), layout.toJson());
		
        MetaListView metaListView = (MetaListView)listView.getMetaObject();
		int totalRowCount = 0;
		//	如果是核心获取总行数
		if (listView.getPageLoadType() == 2) {
			totalRowCount = listView.getTotalRowCount();
		}
		parentObj.put("totalRowCount", totalRowCount);
		//是否存在onclick和ondblClick和onrowchanged事件
		if (metaListView.getRowClick() != null)
			parentObj.put("hasClick", true);
		if (metaListView.getFocusRowChanged() != null)
			parentObj.put("hasRowChanged", true);
		if (metaListView.getRowDblClick() != null)
			parentObj.put("hasDblClick", true);
        //是否存在selectfield字段以及它的索引
        MetaListView meta = (MetaListView) this.listView.getMetaObject();  
        JSONHelper.writeToJSON(parentObj,"hasSelectField",meta.hasSelectField(), false);
        JSONHelper.writeToJSON(parentObj,"selectFieldIndex",meta.getSelectFieldIndex(), -1);
        MetaBaseScript click = meta.getRowClick();
        if(click != null) {
        	// The stored script text is trimmed before it is sent.
        	parentObj.put("rowClick",click.getContent().trim());
        }
        MetaBaseScript dbClick = meta.getRowDblClick();
        if(dbClick != null) {
        	parentObj.put("rowDblClick",dbClick.getContent().trim());
        }
        MetaBaseScript rowChange = meta.getFocusRowChanged();
        if(rowChange!=null) {
        	parentObj.put("focusRowChanged", rowChange.getContent().trim());
        } 
	}
	
	private JSONArray getDataJSON(){
		JSONArray data = new JSONArray();
		// Produces one JSON element per row in row order, each built against the list view's
		// column collection; zero rows give an empty array.
		for(int i =0;i < this.listView.getRowCount();i++){
			ListViewRow row = (ListViewRow)this.listView.getRow(i);
			data.put(row.toJSON(this.listView.getColumnCollection()));
		}
		
		return data;
	}
	
}
