/*
 * Serializes a password editor: after the base component fields, its leading icon, embedded text
 * and prompt text go into "metaObj", each with an empty-string fallback.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.PasswordEditor;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class PasswordEditorJsonPolicy extends BaseComponentJsonPolicy {
	/**
	 * Overwritten on each impl call with the editor being serialized.
	 */
	protected PasswordEditor passwordEditor = null;
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		// Requires the "metaObj" object written by super.impl, because getJSONObject throws if it
		// is absent.
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		passwordEditor = (PasswordEditor) component;
		JSONHelper.writeToJSON(metaObj, "preIcon", passwordEditor.getPreIcon(), "");
		JSONHelper.writeToJSON(metaObj, "embedText", passwordEditor.getEmbedText(), "");
		JSONHelper.writeToJSON(metaObj, "promptText", passwordEditor.getPromptText(), "");
	}
}
