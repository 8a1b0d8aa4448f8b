/*
 * Writes a step editor's numeric bounds, style, step and scale into metaObj, replacing unset
 * extremes and an empty step with fixed values. The stepeditor field is reassigned with the
 * component on every call.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.StepEditor;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class StepEditorJsonPolicy extends BaseComponentJsonPolicy {
	protected StepEditor stepeditor = null;

	@Override
	public void impl(IForm form, JSONObject parentObj,
			JSONObject jsonObj, BaseComponent component, Object flag)
			throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		stepeditor = (StepEditor) component; 
		// A maximum of Long.MAX_VALUE is replaced by 99999999, written as an int. Any other
		// maximum, for example 500, is written as the long 500.
		if (stepeditor.getMaxvalue() == Long.MAX_VALUE) {
			JSONHelper.writeToJSON(metaObj, "maxvalue", 99999999, -1);
		}
		else {
			JSONHelper.writeToJSON(metaObj, "maxvalue", stepeditor.getMaxvalue(), -1L);
		}
		
		// In the same way, a minimum of Long.MIN_VALUE is sent as 0, while a bound such as -10
		// stays -10.
		if (stepeditor.getMinvalue() == Long.MIN_VALUE) {
			JSONHelper.writeToJSON(metaObj, "minvalue", 0, -1);
		}
		else {
			JSONHelper.writeToJSON(metaObj, "minvalue", stepeditor.getMinvalue(), -1L);
		}
		
		metaObj.put("style", stepeditor.getStyle()); 
		// An empty step string becomes "1". getStep must not return null here, since isEmpty is
		// called on its result.
		if (stepeditor.getStep().isEmpty()) {
			JSONHelper.writeToJSON(metaObj, "step", "1", "");
		}
		else {
			JSONHelper.writeToJSON(metaObj, "step", stepeditor.getStep(), "");
		}
		JSONHelper.writeToJSON(metaObj, "scale", stepeditor.getScale(), -1); 
	}
}
