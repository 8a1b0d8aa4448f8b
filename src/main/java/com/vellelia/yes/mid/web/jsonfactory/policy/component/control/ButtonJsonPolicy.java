/*
 * Serializes a button. After the base serialization it writes the icon, text-visibility and icon
 * settings into metaObj, each with a default passed to writeToJSON, and puts the trimmed click
 * script on the top-level object.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.Button;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class ButtonJsonPolicy extends BaseComponentJsonPolicy {
	/**
	 * Reassigned on every impl call, so it holds the last button this policy instance serialized.
	 */
	protected Button button = null;
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object obj) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, obj);
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		button = (Button)component;
		JSONHelper.writeToJSON(metaObj, "icon", button.getIcon(), "");
		JSONHelper.writeToJSON(metaObj, "showText", button.isShowText(), true);
		JSONHelper.writeToJSON(metaObj, "primaryIcon", button.getPrimaryIcon(), "");
		JSONHelper.writeToJSON(metaObj, "secondaryIcon", button.getSecondaryIcon(), "");
		
		MetaButton metaBtn  = (MetaButton)button.getMetaObject();
		// A button with no onClick yields an empty string; otherwise the script content is
		// trimmed, so " foo() " becomes "foo()".
		JSONHelper.writeToJSON(jsonObj, "clickContent",(metaBtn.getOnClick() == null)?"": metaBtn.getOnClick().getContent().trim(), "");
	}
}
