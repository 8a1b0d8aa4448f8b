/*
 * Serializes a step editor. After the base fields it writes the bounds, prompt text, style, step
 * and scale into metaObj, and it substitutes "1" when no step is set.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.StepEditor;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class StepEditorJsonPolicy extends BaseComponentJsonPolicy
{
	/**
	 * Holds the component from the latest impl call and is overwritten by each call, so every call
	 * on one shared instance reads and writes this same field.
	 */
	protected StepEditor stepeditor=null; 
 
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj,
			BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		// 设置metaObj
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		stepeditor= (StepEditor)component;
		
		JSONHelper.writeToJSON(metaObj, "maxvalue",stepeditor.getMaxvalue(),-1L);
		JSONHelper.writeToJSON(metaObj, "minvalue", stepeditor.getMinvalue(), -1L);
		JSONHelper.writeToJSON(metaObj, "prompttext", stepeditor.getPromptText(), 1);
		
		metaObj.put("style", stepeditor.getStyle());
		// 未设置步长时默认为1
		if ("".equals(stepeditor.getStep())){
			// An empty step is written as "1". A null step is not equal to "", so it takes the
			// else branch and is passed on unchanged.
			JSONHelper.writeToJSON(metaObj, "step", "1", "");
		}else{
			JSONHelper.writeToJSON(metaObj, "step", stepeditor.getStep(), "");
		}
		JSONHelper.writeToJSON(metaObj, "scale", stepeditor.getScale(), -1);
	}


}
