/*
 * Builds a tab group's JSON from its meta definition, not from panel fields, because it extends
 * the base component policy directly. Direction, tab mode and indicator color go into metaObj.
 * Each tab item becomes one object in the tabs array, in the order of the item collection.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel;

import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabGroupJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm _form, JSONObject dataObj, JSONObject jsonObj, BaseComponent baseComponent, Object param) throws Throwable {
		super.impl(_form, dataObj, jsonObj, baseComponent, param);
		
		JSONObject metaJsonObj = jsonObj.getJSONObject("metaObj");
		MetaTabGroup mtg = (MetaTabGroup) baseComponent.getMetaObject();
		
		// These three values use plain put instead of writeToJSON, and org.json's put removes the
		// key when the value is null.
		metaJsonObj.put("direction", mtg.getDirection());
		metaJsonObj.put("tabMode", mtg.getTabMode());
		metaJsonObj.put("indicatorColor", mtg.getIndicatorColor());
		
		JSONArray items = new JSONArray();
		for (MetaTabItem mti : mtg.getItemCollection()) {
			JSONObject tabItem = new JSONObject();
			tabItem.put("text", mti.getText());
			tabItem.put("icon", mti.getIcon());
			tabItem.put("formKey", mti.getFormKey());
			// The item's action is dereferenced without a check, so every tab item is expected to
			// carry one.
			tabItem.put("onClick", mti.getAction().getContent());
			
			items.put(tabItem);
		}
		
		jsonObj.put("tabs", items);
	}

}
