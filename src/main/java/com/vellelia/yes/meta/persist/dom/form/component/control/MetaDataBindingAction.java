/*
 * Reads and writes a control's data binding as a flat set of element attributes: column and table
 * keys, the required flag, value-change and default-value expressions, dependencies, the check
 * rule, error text and icons. Load copies every attribute straight into MetaDataBinding with an
 * empty-string or false default. Save mirrors load, except where the binding also holds a
 * ValueChanging, ValueChanged or CheckRule node. In that case the matching attribute is written as
 * the empty default instead.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataBindingAction extends BaseDomAction<MetaDataBinding> {

	@Override
	public void load(Document doc, Element ele, MetaDataBinding meta, int version) {
		
		meta.setColumnKey(DomHelper.readAttr(ele, "ColumnKey", ""));
		meta.setTableKey(DomHelper.readAttr(ele, "TableKey", ""));
		// Required is the only boolean here and defaults to false, while every other attribute
		// defaults to an empty string.
		meta.setRequired(DomHelper.readAttr(ele, "Required", false));
		// Load reads these two only from attributes, and this method does not look at any
		// ValueChanging or ValueChanged node.
		meta.setValueChanging(DomHelper.readAttr(ele, "ValueChanging", ""));
		meta.setValueChanged(DomHelper.readAttr(ele, "ValueChanged", ""));
		meta.setDefaultValue(DomHelper.readAttr(ele, "DefaultValue", ""));
		meta.setDefaultFormulaValue(DomHelper.readAttr(ele, "DefaultFormulaValue", ""));
		meta.setValueDependency(DomHelper.readAttr(ele, "ValueDependency", ""));
		meta.setCheckRule(DomHelper.readAttr(ele, "CheckRule", ""));
		meta.setErrorInfo(DomHelper.readAttr(ele, "ErrorInfo", ""));
		meta.setErrorStringID(DomHelper.readAttr(ele, "ErrorStringID", ""));
		meta.setCheckDependency(DomHelper.readAttr(ele, "CheckDependency", ""));
        meta.setRequiredIcon(DomHelper.readAttr(ele, "RequiredIcon", ""));
        meta.setCheckRulePassIcon(DomHelper.readAttr(ele, "CheckRulePassIcon", ""));
        meta.setCheckRuleErrorIcon(DomHelper.readAttr(ele, "CheckRuleErrorIcon", ""));

	}

	@Override
	public void save(Document doc, Element ele, MetaDataBinding meta, int version) {
		DomHelper.writeAttr(ele, "ColumnKey", meta.getColumnKey(), "");
		DomHelper.writeAttr(ele, "TableKey", meta.getTableKey(), "");
		DomHelper.writeAttr(ele, "Required", meta.isRequired(), false);
		
		// Both strings start as the empty default and take the meta's text only when no node
		// exists. For example, with a ValueChangedNode present, valueChanged stays "" and the
		// attribute is written as its default, even if getValueChanged() returns text.
		String valueChanging = "";
		if (meta.getValueChangingNode() == null) {
			valueChanging = meta.getValueChanging();
		}
		String valueChanged = "";
		if (meta.getValueChangedNode() == null) {
			valueChanged = meta.getValueChanged();
		}
		DomHelper.writeAttr(ele, "ValueChanging", valueChanging, "");
		DomHelper.writeAttr(ele, "ValueChanged", valueChanged, "");
		
		DomHelper.writeAttr(ele, "DefaultValue", meta.getDefaultValue(), "");
		DomHelper.writeAttr(ele, "DefaultFormulaValue", meta.getDefaultFormulaValue(), "");
		DomHelper.writeAttr(ele, "ValueDependency", meta.getValueDependency(), "");
		// A CheckRule child, like the ValueChanging node above, carries the rule instead of the attribute.
		DomHelper.writeAttr(ele, "CheckRule", meta.getCheckRuleNode() == null ? meta.getCheckRule() : "", "");
		DomHelper.writeAttr(ele, "ErrorInfo", meta.getErrorInfo(), "");
		DomHelper.writeAttr(ele, "ErrorStringID", meta.getErrorStringID(), "");
		DomHelper.writeAttr(ele, "CheckDependency", meta.getCheckDependency(), "");
		DomHelper.writeAttr(ele, "RequiredIcon", meta.getRequiredIcon(), "");
        DomHelper.writeAttr(ele, "CheckRulePassIcon", meta.getCheckRulePassIcon(), "");
        DomHelper.writeAttr(ele, "CheckRuleErrorIcon", meta.getCheckRuleErrorIcon(), "");
	}

}
