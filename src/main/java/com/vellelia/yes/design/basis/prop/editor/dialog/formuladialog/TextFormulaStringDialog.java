package com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

/**
 * Formula property dialog. The formula editor offers the keys of the given form (its tables with
 * isTableInfo); with showDependence, and only for a property that has a dependency, the dependency
 * text is edited too, and a changed dependency is reported through isDependencyChanged.
 */
public class TextFormulaStringDialog extends AbstractPropDialog {

	private boolean showDependence = false;

	private String formKey = null;

	private boolean isTableInfo = false;

	private impl_TextFormulaStringDialog impl = null;

	// dependency text when the dialog was opened; OK compares the edited one against it
	private String dependency = "";

	public TextFormulaStringDialog(String formKey) {
		this(false, formKey, false);
	}

	public TextFormulaStringDialog(boolean showDependence, String formKey) {
		this(showDependence, formKey, false);
	}

	public TextFormulaStringDialog(String formKey, boolean isTableInfo) {
		this(false, formKey, isTableInfo);
	}

	protected TextFormulaStringDialog(boolean showDependence, String formKey, boolean isTableInfo) {
		this.showDependence = showDependence;
		this.formKey = formKey;
		this.isTableInfo = isTableInfo;
	}

	/**
	 * Both the flag and a non-null dependency property value are needed; a property without a
	 * dependency gets the plain editor even when the dialog was built with showDependence.
	 */
	private boolean isShowDependence(Property property) {
		return this.showDependence && property.getDependencyPropertyValue() != null;
	}

	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject object, Property property) {
		boolean show = isShowDependence(property);
		// Taken before the dialog is built or refreshed, so isDependencyChanged compares against
		// the text at opening; "" stands for no dependency.
		this.dependency = show && property.getDependencyValue() != null ? property.getDependencyValue().toString() : "";
		// One impl is made on first use and then reused; later calls refresh its content for the
		// new property instead of building a new dialog.
		if (this.impl == null) {
			this.impl = new impl_TextFormulaStringDialog(env, object, property, show, this.formKey, this.isTableInfo);
		} else {
			this.impl.updateDialogContent(env, object, property, show, this.formKey, this.isTableInfo);
		}
		return this.impl;
	}

	@Override
	public void showInDialog(Object value) {
		// Like getResult, this needs getDialog to have run first, since impl is null until then.
		this.impl.showContent(value);
	}

	@Override
	public Object getResult() {
		return this.impl.getContent();
	}

	@Override
	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property) {
		if (this.impl != null) {
			this.impl.updateDialogContent(env, object, property, isShowDependence(property), this.formKey, this.isTableInfo);
		}
	}

	@Override
	public boolean isDependencyChanged() {
		// False before any dialog was built and whenever dependencies are not shown.
		return this.impl != null && this.showDependence && !this.dependency.equals(this.impl.getDependency());
	}
}
