/*
 * Serializes a toolbar: the base policy writes the common component fields, then each button's own
 * toJson output goes into an items array. impl stores the component in the toolBar field, which
 * getItems reads, so the field is assigned before getItems is called.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.bar;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.bar.ToolBar;
import com.vellelia.yes.mid.web.form.component.bar.ToolBarButton;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolBarJsonPolicy extends BaseComponentJsonPolicy {
	
	/**
	 * Holds the toolbar most recently passed to impl and is null until impl first runs.
	 */
	protected ToolBar toolBar = null;
	
	@Override
	public void impl(IForm frm, JSONObject parentObj, JSONObject jsonObj, BaseComponent comp, Object initialState) throws Throwable {
		super.impl(frm, parentObj, jsonObj, comp, initialState);
		
		toolBar = (ToolBar) comp;
		jsonObj.put("items", this.getItems());
	}
	
	/**
	 * Builds the array in the item map's iteration order, and an empty map yields an empty array.
	 */
	protected JSONArray getItems() {
		JSONArray items = new JSONArray();	
		Iterator<Map.Entry<String, ToolBarButton>> it = toolBar.getItemMap().entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<String, ToolBarButton> entry = it.next();
			items.put(entry.getValue().toJson());
		}
		
		return items;
	}
}
