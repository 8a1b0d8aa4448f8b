/*
 * Connects a property-editor row to the formula abbreviated caption on the form's MetaForm,
 * reached through the DesignForm2 given to the constructor. setValue stores value.toString(), so a
 * null value throws; getValue returns the stored text unchanged.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class FormulaAbbrCaptionProperty extends AbstractObjectProperty {
	/**
	 * The form whose MetaForm holds the formula abbreviated caption; each call looks it up again.
	 */
	private DesignForm2 form;

	FormulaAbbrCaptionProperty(IPropertyEditorFactory factory, IPropertyObject o, DesignForm2 form) {
		super(factory, o);
		this.form = form;
	}

	@Override
	public final void setValue(Object value) {
		this.form.getMetaForm().setFormulaAbbrCaption(value.toString());
	}

	@Override
	public final Object getValue() {
		return this.form.getMetaForm().getFormulaAbbrCaption();
	}
}
