/*
 * Connects a property-editor row to the alias key of the form's MetaForm, reached through the
 * DesignForm2 given to the constructor. setValue writes value.toString(), so a null value throws,
 * and getValue reads the stored key back unchanged.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class AliasKeyProperty extends AbstractObjectProperty {
	/**
	 * The form whose MetaForm holds the alias key; each call asks it for the MetaForm anew.
	 */
	private DesignForm2 form;

	AliasKeyProperty(IPropertyEditorFactory factory, IPropertyObject o, DesignForm2 form) {
		super(factory, o);
		this.form = form;
	}

	@Override
	public final void setValue(Object value) {
		this.form.getMetaForm().setAliasKey(value.toString());
	}

	@Override
	public final Object getValue() {
		return this.form.getMetaForm().getAliasKey();
	}

}
