/*
 * Adds a radio button's group settings, checked state and group-head binding to the component
 * JSON, putting group data under "metaObj" and the checked state and head binding at the top
 * level.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.RadioButton;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class RadioButtonJsonPolicy extends BaseComponentJsonPolicy {
	/**
	 * Holds the component from the latest impl call.
	 */
	protected RadioButton radioButton = null;
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		radioButton = (RadioButton)component;
		JSONHelper.writeToJSON(metaObj, "groupKey", radioButton.getGroupKey(), null);
		JSONHelper.writeToJSON(metaObj, "metaValue", radioButton.getMetaValue(), null);
		JSONHelper.writeToJSON(metaObj, "isGroupHead", radioButton.isGroupHead(), false);
		//value
		if(radioButton.getValue() != null && radioButton.getValue().equals(radioButton.getMetaValue())){
			jsonObj.put("checked", true);
		}else{
			jsonObj.put("checked", false);
		}
		
		// The key, table and column come from the toggle group's head, so every button in one
		// group reports the same head binding.
		RadioButton groupHead = radioButton.getToggleGroup().getGroupHead() ;
		JSONHelper.writeToJSON(jsonObj, "groupHeadKey", groupHead.getKey(), "");
		JSONHelper.writeToJSON(jsonObj, "tableKey", groupHead.getTableKey(), "");
		JSONHelper.writeToJSON(jsonObj, "columnKey", groupHead.getColumnKey(), "");
	}
}
