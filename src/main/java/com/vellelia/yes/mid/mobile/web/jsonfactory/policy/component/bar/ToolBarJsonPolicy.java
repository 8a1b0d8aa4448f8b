/*
 * Serializes a toolbar: impl writes the base-component fields and stores the component in toolBar,
 * then getItems collects each button's own toJson output.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar;

import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.bar.ToolBar;
import com.vellelia.yes.mid.mobile.web.form.component.bar.ToolBarButton;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工具条mi->cli编码处理类
 *
 */
public class ToolBarJsonPolicy extends BaseComponentJsonPolicy {
	
	/**
	 * Set by impl and read by getItems, so getItems must only run after impl has assigned it.
	 */
	protected ToolBar toolBar = null;

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj,
			BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		toolBar = (ToolBar)component;
		jsonObj.put("items", getItems());
	}
	
	protected JSONArray getItems() {
		JSONArray items = new JSONArray();
		// Map keys are dropped, and the array order follows the item map's iteration order.
		Iterator<Map.Entry<String, ToolBarButton>> it = toolBar.getItemMap().entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<String, ToolBarButton> entry =  it.next();
			items.put(entry.getValue().toJson());
		}
		return items;
	}
}
