/*
 * Serializes a text button's input settings from its meta properties rather than from the runtime
 * component. Length and character limits, case, prompt, trimming, focus selection, embedded text
 * and icons go into metaObj, and so does the visibility expression. The Enter-key and click
 * scripts are trimmed and written on the outer object. All of this runs after the base component
 * policy has filled in the shared fields.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.TextButton;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class TextButtonJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		TextButton textButton = (TextButton)component; 

		MetaTextButton meta = (MetaTextButton)textButton.getMetaObject();
		// Both casts assume the component's meta object is a MetaTextButton holding
		// MetaTextButtonProperties; otherwise a ClassCastException ends the call.
		MetaTextButtonProperties pro = (MetaTextButtonProperties)meta.getProperties();
		
		JSONHelper.writeToJSON(metaObj, "maxLength", pro.getMaxLength(), -1);
		JSONHelper.writeToJSON(metaObj, "invalidChars", pro.getInvalidChars(), null);
		JSONHelper.writeToJSON(metaObj, "textCase", pro.getCaseType(), 0);
		JSONHelper.writeToJSON(metaObj, "promptText", pro.getPromptText(), null);
		JSONHelper.writeToJSON(metaObj, "trim", pro.isTrim(), true);
		JSONHelper.writeToJSON(metaObj, "selectOnFocus", pro.isSelectOnFocus(), true);
		JSONHelper.writeToJSON(metaObj, "embedText", pro.getEmbedText(), null);
		JSONHelper.writeToJSON(metaObj, "icon", pro.getIcon(), null);
		JSONHelper.writeToJSON(metaObj, "preIcon", pro.getPreIcon(), null);
		
		JSONHelper.writeToJSON(metaObj, "visibleCont", meta.getVisible(), "");
		MetaBaseScript onClickExp = meta.getKeyEnter();
		// The keyEnter entry is written only when an Enter-key script exists.
		if (onClickExp != null) {
			JSONHelper.writeToJSON(jsonObj, "keyEnter", onClickExp.getContent().trim(), "");
		}
		
		// A missing click script yields an empty string, and a present one is trimmed, so "
		// open() " becomes "open()".
		JSONHelper.writeToJSON(jsonObj, "clickContent", pro.getOnClick() == null ? "" : pro.getOnClick().getContent().trim(), null);
	}

}
