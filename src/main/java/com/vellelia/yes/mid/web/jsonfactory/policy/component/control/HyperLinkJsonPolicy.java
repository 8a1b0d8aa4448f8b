/*
 * Serializes a hyperlink for the web client. The URL and target show type go into the "metaObj"
 * object written by the base policy, and the link text and trimmed click script go onto the
 * top-level object.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.HyperLink;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class HyperLinkJsonPolicy extends BaseComponentJsonPolicy {
	/**
	 * Reassigned on every impl call, so a shared policy instance holds only the last hyperlink
	 * serialized.
	 */
	protected HyperLink hyperLink = null;
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		
		// getJSONObject throws a JSONException when no "metaObj" object is present, so super.impl
		// must run first.
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		hyperLink = (HyperLink) component;
		metaObj.put("url", hyperLink.getUrl());
		metaObj.put("targetType", hyperLink.getTargetShowTypeStr());
		//value
		jsonObj.put("text", hyperLink.getText());
		MetaHyperLink metaHpl = (MetaHyperLink) hyperLink.getMetaObject();
		// A missing onClick becomes an empty string, and otherwise the script content is trimmed,
		// so surrounding whitespace never reaches the client.
		JSONHelper.writeToJSON(jsonObj, "clickContent", (metaHpl.getOnClick()==null) ? "" : metaHpl.getOnClick().getContent().trim(), "");
	}
}
