/*
 * Creates TextFormulaDialog instances configured from four settings held by the factory, and
 * converts between MetaBaseScript objects and their content text. getParameter exposes the same
 * four settings. Constructors that omit settings leave the defaults: isForm true, formKey "" and
 * isTableInfo false.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.TextFormulaDialog;
import com.vellelia.yigo.meta.common.MetaBaseScript;

public class TextButtonFormulaDialogFactory implements IPropertyDialogFactory {

	private String tagName = "";
	private boolean isForm = true;
	private String formKey = "";
	private boolean isTableInfo = false;

	public TextButtonFormulaDialogFactory(String tagName, String formKey, boolean isTableInfo) {
		this.formKey = formKey;
		this.tagName = tagName;
		this.isTableInfo = isTableInfo;
	}
	
	public TextButtonFormulaDialogFactory(String tagName, String formKey, boolean isTableInfo, boolean isForm) {
		this.formKey = formKey;
		this.tagName = tagName;
		this.isTableInfo = isTableInfo;
		this.isForm = isForm;
	}

	public TextButtonFormulaDialogFactory(String tagName, boolean isForm) {
		this.tagName = tagName;
		this.isForm = isForm;
	}

	public TextButtonFormulaDialogFactory(String tagName) {
		this.tagName = tagName;
	}

	@Override
	public AbstractPropDialog newDialog(IPropertyObject obj, Property prop) {
		// Argument order matches getParameter's array order: tagName, isForm, formKey,
		// isTableInfo.
		return new TextFormulaDialog(this.tagName, this.isForm, this.formKey, this.isTableInfo);
	}

	@Override
	public String toString(Object value) {
		StringBuilder showText = new StringBuilder();
		if (value != null) {
			MetaBaseScript script = (MetaBaseScript) value;
			// A script with null content appends "null", since StringBuilder renders null that
			// way.
			showText.append(script.getContent());
		}
		return showText.toString();
	}

	@Override
	public Object toObject(Object value, String strValue) {
		MetaBaseScript script = null;
		if (value == null) {
			// A new script takes the factory's tagName, so toObject(null, "x") yields a fresh
			// script whose content is "x".
			script = new MetaBaseScript(this.tagName);
		} else {
			// An existing script is changed in place and returned, so callers holding it see the
			// new content.
			script = (MetaBaseScript) value;
		}
		script.setContent(strValue);
		return script;
	}

	@Override
	public Object getParameter() {
		Object[] parameteies = new Object[4];
		// A null tagName or formKey becomes "", and the booleans are boxed, e.g. ["", true, "",
		// false] for new TextButtonFormulaDialogFactory(null).
		parameteies[0] = this.tagName == null ? "" : this.tagName;
		parameteies[1] = this.isForm;
		parameteies[2] = this.formKey == null ? "" : this.formKey;
		parameteies[3] = isTableInfo;
		return parameteies;
	}

}
