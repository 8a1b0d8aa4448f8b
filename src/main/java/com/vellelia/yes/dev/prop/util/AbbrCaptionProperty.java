/*
 * Connects a property-editor row to the abbreviated caption of the form's MetaForm. It reaches the
 * MetaForm through the DesignForm2 given to the constructor, not through the property object o.
 * setValue stores value.toString(), so a null value throws; getValue returns the stored string as
 * is.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class AbbrCaptionProperty extends AbstractObjectProperty {
	/**
	 * Supplies the MetaForm on every get and set; the MetaForm is not cached here.
	 */
	private DesignForm2 form;

	AbbrCaptionProperty(IPropertyEditorFactory factory, IPropertyObject o, DesignForm2 form) {
		super(factory, o);
		this.form = form;
	}

	@Override
	public final void setValue(Object value) {
		this.form.getMetaForm().setAbbrCaption(value.toString());
	}

	@Override
	public final Object getValue() {
		return this.form.getMetaForm().getAbbrCaption();
	}

}
