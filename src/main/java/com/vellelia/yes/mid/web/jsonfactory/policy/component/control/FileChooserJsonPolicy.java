/*
 * Serializes a file-chooser component for the web client. The base component fields come first,
 * then the chooser's use type, extension filter and multi-select flag go onto the component's own
 * JSON object.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.FileChooser;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class FileChooserJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		FileChooser fileChooser = (FileChooser) component;
		// Each writeToJSON call passes a fallback of the property's type: an empty string for the
		// two text fields and false for allowMulti.
		JSONHelper.writeToJSON(jsonObj, "useType", fileChooser.getUseType(), "");
		JSONHelper.writeToJSON(jsonObj, "extFilter", fileChooser.getExtFilter(), "");
		JSONHelper.writeToJSON(jsonObj, "allowMulti", fileChooser.isAllowMulti(), false);
	}
}
