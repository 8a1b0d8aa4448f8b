/*
 * Shows the form's MetaForm key as a read-only property: setValue ignores its argument, and
 * getValue returns the key from the MetaForm of the DesignForm2 passed in.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class FormKeyProperty extends AbstractObjectProperty {
	private DesignForm2 form;

	FormKeyProperty(IPropertyEditorFactory factory, IPropertyObject o, DesignForm2 form) {
		super(factory, o);
		this.form = form;
	}

	/**
	 * Does nothing, so edits from the editor never change the form key.
	 */
	@Override
	public final void setValue(Object value) {
	}

	@Override
	public final Object getValue() {
		return this.form.getMetaForm().getKey();
	}

}
