/*
 * Maps a MetaDataBinding to and from JSON. Fifteen scalar properties travel under one key each.
 * Four script nodes travel as their text under "validation", "valueChanged", "valueChanging" and
 * "textChanged". The keys "valueChanged" and "valueChanging" are shared. On reading, each fills
 * both the plain string property and the matching script node. On writing, the node content is
 * written after the plain value under the same key.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * 数据绑定
 * 
 */
public class MetaDataBindingJSONHandler extends AbstractJSONHandler<MetaDataBinding> {

	@Override
	public void fromJSONImpl(MetaDataBinding meta, JSONObject json) throws Throwable {
		
		// Missing string keys read as "", and a missing "required" reads as false.
		meta.setTableKey(json.optString("tableKey"));
		meta.setColumnKey(json.optString("columnKey"));
		meta.setRequired(json.optBoolean("required"));
		meta.setValueChanging(json.optString("valueChanging"));
		meta.setValueChanged(json.optString("valueChanged"));
		meta.setDefaultValue(json.optString("defaultValue"));
		meta.setDefaultFormulaValue(json.optString("defaultFormulaValue"));
		meta.setValueDependency(json.optString("valueDependency"));
		meta.setCheckRule(json.optString("checkRule"));
		meta.setCheckDependency(json.optString("checkDependency"));
		meta.setErrorInfo(json.optString("errorInfo"));
		meta.setErrorStringID(json.optString("errorStringID"));
		meta.setRequiredIcon(json.optString("requiredIcon"));
		meta.setCheckRulePassIcon(json.optString("checkRulePassIcon"));
		meta.setCheckRuleErrorIcon(json.optString("checkRuleErrorIcon"));
		
		MetaBaseScript baseScript;
		
		// optString gives "" for a missing key, so the isEmpty test is what decides. For example,
		// "validation": "abc" creates a ValueValidation node with content "abc", while an absent
		// or empty key leaves any existing node alone.
		String validation = json.optString("validation");
		if (validation != null && !validation.isEmpty()) {
			baseScript = new MetaBaseScript("ValueValidation");
			baseScript.setContent(validation);
			meta.setValueValidation(baseScript);
		}
		
		// The same text already passed to setValueChanged is read again here, so it also becomes
		// the ValueChanged script node.
		String valueChanged = json.optString("valueChanged");
		if (valueChanged != null && !valueChanged.isEmpty()) {
			baseScript = new MetaBaseScript("ValueChanged");
			baseScript.setContent(valueChanged);
			meta.setValueChangedNode(baseScript);
		}
		
		// Likewise, a non-empty "valueChanging" fills both the string property and the
		// ValueChanging node.
		String valueChanging = json.optString("valueChanging");
		if (valueChanging != null && !valueChanging.isEmpty()) {
			baseScript = new MetaBaseScript("ValueChanging");
			baseScript.setContent(valueChanging);
			meta.setValueChangingNode(baseScript);
		}
		
		// textChanged exists only as a script node; it has no plain-string property alongside it.
		String textChanged = json.optString("textChanged");
		if (textChanged != null && !textChanged.isEmpty()) {
			baseScript = new MetaBaseScript("TextChanged");
			baseScript.setContent(textChanged);
			meta.setTextChangedNode(baseScript);
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaDataBinding obj, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tableKey", obj.getTableKey());
		JSONHelper.writeToJSON(json, "columnKey", obj.getColumnKey());
		JSONHelper.writeToJSON(json, "required", obj.isRequired());
		JSONHelper.writeToJSON(json, "valueChanging", obj.getValueChanging());
		JSONHelper.writeToJSON(json, "valueChanged", obj.getValueChanged());
		JSONHelper.writeToJSON(json, "defaultValue", obj.getDefaultValue());
		JSONHelper.writeToJSON(json, "defaultFormulaValue", obj.getDefaultFormulaValue());
		JSONHelper.writeToJSON(json, "valueDependency", obj.getValueDependency());
		JSONHelper.writeToJSON(json, "checkRule", obj.getCheckRule());
		JSONHelper.writeToJSON(json, "checkDependency", obj.getCheckDependency());
		JSONHelper.writeToJSON(json, "errorInfo", obj.getErrorInfo());
		JSONHelper.writeToJSON(json, "errorStringID", obj.getErrorStringID());
		JSONHelper.writeToJSON(json, "requiredIcon", obj.getRequiredIcon());
		JSONHelper.writeToJSON(json, "checkRulePassIcon", obj.getCheckRulePassIcon());
		JSONHelper.writeToJSON(json, "checkRuleErrorIcon", obj.getCheckRuleErrorIcon());

		MetaBaseScript baseScript;
		
		// Content is trimmed on write but not on read, so " abc " is written back as "abc".
		// getContent must be non-null whenever a node is set, or trim throws a
		// NullPointerException.
		if ((baseScript = obj.getValueValidation()) != null) {
			JSONHelper.writeToJSON(json, "validation", baseScript.getContent().trim());
		}
		
		// The "valueChanged" key was already written from getValueChanged above, and the node's
		// trimmed content is written to it second.
		if ((baseScript = obj.getValueChangedNode()) != null) {
			JSONHelper.writeToJSON(json, "valueChanged", baseScript.getContent().trim());
		}
		
		// As with valueChanged, this is a second write to a key already filled from
		// getValueChanging above.
		if ((baseScript = obj.getValueChangingNode()) != null) {
			JSONHelper.writeToJSON(json, "valueChanging", baseScript.getContent().trim());
		}

		if ((baseScript = obj.getTextChangedNode()) != null) {
			JSONHelper.writeToJSON(json, "textChanged", baseScript.getContent().trim());
		}
	}

	@Override
	public MetaDataBinding newInstance() {
		return new MetaDataBinding();
	}

}
