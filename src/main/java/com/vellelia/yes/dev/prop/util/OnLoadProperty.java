/*
 * Edits the form's OnLoad script on the MetaForm of the DesignForm2 passed in. A null value clears
 * the script. Any other value must be a MetaBaseScript, and getValue returns that same script
 * object.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;

final class OnLoadProperty extends AbstractObjectProperty {
	private DesignForm2 form;

	OnLoadProperty(IPropertyEditorFactory factory, IPropertyObject o, DesignForm2 form) {
		super(factory, o);
		this.form = form;
	}

	@Override
	public final void setValue(Object value) {
		// Null clears the OnLoad script and returns before the cast below.
		if (value == null) {
			this.form.getMetaForm().setOnLoad(null);
			return;
		}
		// Values of any other type throw ClassCastException here.
		this.form.getMetaForm().setOnLoad((MetaBaseScript) value);
	}

	@Override
	public final Object getValue() {
		return this.form.getMetaForm().getOnLoad();
	}

}
