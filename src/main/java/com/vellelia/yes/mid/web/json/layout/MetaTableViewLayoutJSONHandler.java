/*
 * Adds the row layout collection to what MetaTableViewJSONHandler writes and reads for a table
 * view. Both methods call the superclass first and then cast the MetaTableView to
 * MetaTableViewLayout, so they expect the MetaTableViewLayout instance that newInstance returns.
 */
package com.vellelia.yes.mid.web.json.layout;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yes.mid.web.json.com.comp.MetaTableViewJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableRowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableRowLayoutCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableViewLayout;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serializes a MetaTableViewLayout, a table view whose only extra content is its list of row
 * layouts stored under "rows".
 */
public class MetaTableViewLayoutJSONHandler extends MetaTableViewJSONHandler {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaTableView layout, 
			IJSONSerializeHook hook) throws Throwable {
		// Superclass output goes in first, so "rows" is added to the same JSON object after the
		// common table view keys.
		super.toJSONImpl(ve, form, json, layout, hook);
		
		MetaTableViewLayout viewLayout = (MetaTableViewLayout)layout;
		
		MetaTableRowLayoutCollection collection = viewLayout.getRowCollection();
		// A null row collection produces no "rows" key, which the reader treats as nothing to
		// restore.
		if (collection != null) {
			JSONArray jsonArray = JSONHandlerUtil.buildNoKeyCollection(ve, hook, form, collection);
			JSONHelper.writeToJSON(json, "rows", jsonArray);
		}
	}

	@Override
	public void fromJSONImpl(MetaTableView layout, JSONObject json) throws Throwable {
		super.fromJSONImpl(layout, json);
		
		MetaTableViewLayout viewLayout = (MetaTableViewLayout)layout;
		JSONArray jsonArray;
		// If "rows" is absent, the view keeps whatever row collection it already had.
		if ((jsonArray = json.optJSONArray("rows")) != null) {
			// A new collection replaces the old one; addAll at index 0 into the empty collection
			// keeps the JSON order.
			MetaTableRowLayoutCollection rowLayoutCollection = new MetaTableRowLayoutCollection();
			// Every array element is rebuilt as a MetaTableRowLayout, the row type this layout's
			// collection holds.
			rowLayoutCollection.addAll(0, JSONHandlerUtil.unbuild(MetaTableRowLayout.class, jsonArray));
			viewLayout.setRowCollection(rowLayoutCollection);
		}
	}

	@Override
	public MetaTableView newInstance() {
		return new MetaTableViewLayout();
	}

}
