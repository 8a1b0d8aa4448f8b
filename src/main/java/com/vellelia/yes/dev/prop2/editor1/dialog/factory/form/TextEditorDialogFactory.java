/*
 * Builds text editor dialogs set up by a form key, a dependence flag and a table-info flag, and
 * converts between the property value and its text. It keeps no shared instance; each constructor
 * fixes the settings that newDialog and getParameter read later.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.TextEditorDialog;

public class TextEditorDialogFactory implements IPropertyDialogFactory {
	private boolean isForm = true;
	private boolean showDependence = false;
	private String formKey = "";
	private boolean isTableInfo = false;

	/**
	 * Chains with isForm and showDependence false, then sets isTableInfo, which the three-argument
	 * constructor leaves false.
	 */
	public TextEditorDialogFactory(String formKey,boolean isTableInfo) {
		this(false, formKey, false);
		this.isTableInfo=isTableInfo;
	}

	/**
	 * formKey stays null here; getParameter turns it into "".
	 */
	public TextEditorDialogFactory(boolean isForm) {
		this(isForm, null, false);
	}

	public TextEditorDialogFactory(String formKey) {
		this(true, formKey, false);
	}

	public TextEditorDialogFactory(boolean isForm, String formKey, boolean showDependence) {
		this.isForm = isForm;
		this.formKey = formKey;
		this.showDependence = showDependence;
	}

	@Override
	public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
		return new TextEditorDialog(formKey, showDependence,isTableInfo);
	}

	@Override
	public String toString(Object value) {
		return value == null ? "" : value.toString();
	}

	@Override
	public Object toObject(Object value, String text) {
		// The typed text becomes the new value, replacing the old one.
		return text;
	}

	@Override
	public Object getParameter() {
		// Yields {showDependence, formKey or "" when null, isTableInfo}; new
		// TextEditorDialogFactory("F1") gives {false, "F1", false}.
		Object parameteies[] = new Object[3];
		parameteies[0] = showDependence;
		parameteies[1] = formKey == null ? "" : formKey;
		parameteies[2] = this.isTableInfo;
		return parameteies;
	}
}
