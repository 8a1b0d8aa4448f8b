/*
 * Serializes a mask editor: the base component fields plus its input mask.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.MaskEditor;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class MaskEditorJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		MaskEditor editor = (MaskEditor) component;
		// The mask is put on the top-level object, not in metaObj, and without a JSONHelper
		// fallback.
		jsonObj.put("mask", editor.getMask());
	}
}
