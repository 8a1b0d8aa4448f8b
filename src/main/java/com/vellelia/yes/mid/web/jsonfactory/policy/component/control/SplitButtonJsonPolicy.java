/*
 * Extends the base component JSON with two things: the split button's icon, written into metaObj,
 * and its click script text, trimmed and written on the outer object.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.SplitButton;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.meta.form.component.control.MetaSplitButton;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class SplitButtonJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		
		// This read relies on the base call having put "metaObj", because org.json's getJSONObject
		// throws when the key is absent.
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		SplitButton spBtn = (SplitButton) component;
		
		JSONHelper.writeToJSON(metaObj, "icon", spBtn.getIcon(), "");
		
		MetaSplitButton metaBtn = (MetaSplitButton) spBtn.getMetaObject();
		// A missing click script becomes an empty string, and a present one has its surrounding
		// whitespace removed. The cast assumes the meta object is a MetaSplitButton.
		JSONHelper.writeToJSON(jsonObj, "clickContent", metaBtn.getOnClick() == null ? "" : metaBtn.getOnClick().getContent().trim(), "");
	}

}
