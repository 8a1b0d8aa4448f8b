/*
 * Converts a table view into client JSON. It writes the base component fields and the item and
 * layout animation names, then an items array holding each row, built through the root factory in
 * list order.
 */
package com.vellelia.yes.mid.web.ui.load.tableview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TableView标签的解析类
 */
public class TableViewJSONBuilder extends BaseComponentJSONBuilder<MetaTableView> {

	@Override
	public void load(VE _ve, IRootJSONBuilder<AbstractMetaObject> _rootObjectFactory, JSONObject rootJO, MetaForm metaForm,
	        MetaTableView tableView) throws Throwable {
		
		super.load(_ve, _rootObjectFactory, rootJO, metaForm, tableView);

		JSONHelper.writeToJSON(rootJO, "itemAnim", tableView.getItemAnim(), "FadeIn");
		JSONHelper.writeToJSON(rootJO, "layoutAnim", tableView.getLayoutAnim(), "");
		
		JSONArray rows = new JSONArray();
		// getRows is called again on every pass and must not return null; an empty row list yields
		// an empty items array.
		for (int i = 0; i < tableView.getRows().size(); i++) {
			MetaTableRow row = tableView.getRows().get(i);
			JSONObject rowJO = _rootObjectFactory.build(_ve, _rootObjectFactory, metaForm, row);
			rows.put(rowJO);
		}
		rootJO.put("items", rows);
	}
}
