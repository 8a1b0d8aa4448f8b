/*
 * Converts a data binding, which ties a control to a table and column along with its value, check
 * and event settings, between a JSONObject and a MetaDataBinding. fromJSONImpl copies fifteen
 * plain fields and then wraps up to four script texts in MetaBaseScript nodes. toJSONImpl writes
 * the same fifteen fields, then the trimmed content of each script node that is set.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaDataBindingJSONHandler extends AbstractJSONHandler<MetaDataBinding> {
	
	@Override
	public void fromJSONImpl(MetaDataBinding target, JSONObject json) throws Throwable {
		// org.json's optString returns an empty string for a missing key and optBoolean returns
		// false, so absent fields become empty strings or false rather than null.
		target.setTableKey(json.optString("tableKey"));
		target.setColumnKey(json.optString("columnKey"));
		target.setRequired(json.optBoolean("required"));
		target.setValueChanging(json.optString("valueChanging"));
		target.setValueChanged(json.optString("valueChanged"));
		target.setDefaultValue(json.optString("defaultValue"));
		target.setDefaultFormulaValue(json.optString("defaultFormulaValue"));
		target.setValueDependency(json.optString("valueDependency"));
		target.setCheckRule(json.optString("checkRule"));
		target.setCheckDependency(json.optString("checkDependency"));
		target.setErrorInfo(json.optString("errorInfo"));
		target.setErrorStringID(json.optString("errorStringID"));
		target.setRequiredIcon(json.optString("requiredIcon"));
		target.setCheckRulePassIcon(json.optString("checkRulePassIcon"));
		target.setCheckRuleErrorIcon(json.optString("checkRuleErrorIcon"));
		
		// The validation script arrives only under the key validation, and no plain field shares
		// that key; an empty or missing value leaves target's existing validation node untouched.
		String content =  json.optString("validation");
		if(content != null && !content.isEmpty()){

			MetaBaseScript x_validation = new MetaBaseScript("ValueValidation");
			x_validation.setContent(content);
			target.setValueValidation(x_validation);
		}
		
		// valueChanged and valueChanging are read twice, once above as plain strings and again
		// here as script nodes, so non-empty text lands in both; for example {"valueChanged":"X"}
		// sets the plain value to X and builds a ValueChanged node whose content is X.
		content = json.optString("valueChanged");
		if(content != null && !content.isEmpty()){
			MetaBaseScript x_valueChanged = new MetaBaseScript("ValueChanged");
			x_valueChanged.setContent(content);
			target.setValueChangedNode(x_valueChanged);
		}
		
		content = json.optString("valueChanging");
		if(content != null && !content.isEmpty()){
			MetaBaseScript x_valueChanging = new MetaBaseScript("ValueChanging");
			x_valueChanging.setContent(content);
			target.setValueChangingNode(x_valueChanging);
		}
		
		// textChanged has no plain-string counterpart and is kept only as a TextChanged script
		// node.
		content = json.optString("textChanged");
		if(content != null && !content.isEmpty()){
			MetaBaseScript x_textChanged = new MetaBaseScript("TextChanged");
			x_textChanged.setContent(content);
			target.setTextChangedNode(x_textChanged);
		}
		
	}

	@Override
	public void toJSONImpl(VE _context, MetaForm _metaForm, JSONObject json, MetaDataBinding target,IJSONSerializeHook serializeHook) throws Throwable {
		// Each value goes to JSONHelper as the getter returns it, so how null or empty values
		// appear in the output is decided by JSONHelper.
		JSONHelper.writeToJSON(json, "tableKey", target.getTableKey());
		JSONHelper.writeToJSON(json, "columnKey", target.getColumnKey());
		JSONHelper.writeToJSON(json, "required", target.isRequired());
		JSONHelper.writeToJSON(json, "valueChanging", target.getValueChanging());
		JSONHelper.writeToJSON(json, "valueChanged", target.getValueChanged());
		JSONHelper.writeToJSON(json, "defaultValue", target.getDefaultValue());
		JSONHelper.writeToJSON(json, "defaultFormulaValue", target.getDefaultFormulaValue());
		JSONHelper.writeToJSON(json, "valueDependency", target.getValueDependency());
		JSONHelper.writeToJSON(json, "checkRule", target.getCheckRule());
		JSONHelper.writeToJSON(json, "checkDependency", target.getCheckDependency());
		JSONHelper.writeToJSON(json, "errorInfo", target.getErrorInfo());
		JSONHelper.writeToJSON(json, "errorStringID", target.getErrorStringID());
		JSONHelper.writeToJSON(json, "requiredIcon", target.getRequiredIcon());
		JSONHelper.writeToJSON(json, "checkRulePassIcon", target.getCheckRulePassIcon());
		JSONHelper.writeToJSON(json, "checkRuleErrorIcon", target.getCheckRuleErrorIcon());
		
		// Script nodes are written after the plain fields, and for valueChanged and valueChanging
		// the node content goes under the same key already written above. Content is trimmed, so
		// leading or trailing whitespace that was read in is not written back out.
		MetaBaseScript x_validation = target.getValueValidation();
		if(x_validation != null){
			JSONHelper.writeToJSON(json, "validation", x_validation.getContent().trim());
		}
		
		MetaBaseScript x_valueChanged = target.getValueChangedNode();
		if(x_valueChanged != null){
			JSONHelper.writeToJSON(json, "valueChanged", x_valueChanged.getContent().trim());
		}
		
		MetaBaseScript x_valueChanging = target.getValueChangingNode();
		if(x_valueChanging != null){
			JSONHelper.writeToJSON(json, "valueChanging", x_valueChanging.getContent().trim());
		}
		
		MetaBaseScript x_textChanged = target.getTextChangedNode();
		if(x_textChanged != null){
			JSONHelper.writeToJSON(json, "textChanged", x_textChanged.getContent().trim());
		}
	}

	@Override
	public MetaDataBinding newInstance() {
		return new MetaDataBinding();
	}

}
