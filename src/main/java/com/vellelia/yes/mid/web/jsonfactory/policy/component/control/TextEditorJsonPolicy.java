/*
 * Serializes a text editor's input settings into metaObj from the runtime component: length and
 * character limits, case, prompt, trimming, focus selection, embedded text, icons and focus
 * holding. Its visibility expression and trimmed Enter-key script are taken from the
 * MetaTextEditor meta object and go on the outer object. The textEditor field is reassigned on
 * every call.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.TextEditor;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class TextEditorJsonPolicy extends BaseComponentJsonPolicy {
	protected TextEditor textEditor = null;

	@Override
	public void impl(IForm form, JSONObject parentObj,
			JSONObject jsonObj, BaseComponent component, Object flag)
			throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		
		// The base call must already have put "metaObj", since getJSONObject throws when the key
		// is missing.
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		textEditor = (TextEditor) component; 
		JSONHelper.writeToJSON(metaObj, "maxLength", textEditor.getMaxLength(), -1);
		
		JSONHelper.writeToJSON(metaObj, "invalidChars", textEditor.getInvalidChars(), null);

		JSONHelper.writeToJSON(metaObj, "textCase", textEditor.getCaseType(), 0);
		JSONHelper.writeToJSON(metaObj, "promptText", textEditor.getPromptText(), null);
		JSONHelper.writeToJSON(metaObj, "trim", textEditor.isTrim(), true);
		
		JSONHelper.writeToJSON(metaObj, "selectOnFocus", textEditor.isSelectOnFocus(), true);
		
		JSONHelper.writeToJSON(metaObj, "embedText", textEditor.getEmbedText(), null);
		JSONHelper.writeToJSON(metaObj, "icon", textEditor.getIcon(), null);
		JSONHelper.writeToJSON(metaObj, "preIcon", textEditor.getPreIcon(), null);
		
		MetaTextEditor meta = (MetaTextEditor) textEditor.getMetaObject();
		// Unlike the text button policy, this places the visibility expression on the outer
		// object, not in metaObj.
		JSONHelper.writeToJSON(jsonObj, "visibleCont", meta.getVisible(), "");
		MetaBaseScript onClickExp = meta.getKeyEnter();
		// keyEnter is written only when an Enter-key script exists, and its content is trimmed
		// first.
		if (onClickExp != null) {
			JSONHelper.writeToJSON(jsonObj, "keyEnter", onClickExp.getContent().trim(), "");
		}
		JSONHelper.writeToJSON(metaObj, "holdFocus", textEditor.isHoldFocus(), false);
	}
	
}
