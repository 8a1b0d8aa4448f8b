/*
 * Binds the editable flag of the edited object's combo box properties to a boolean editor value.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;

final class ComboBoxEditableProperty extends AbstractObjectProperty {

	ComboBoxEditableProperty(IPropertyEditorFactory pef, IPropertyObject o) {
		super(pef, o);
	}

	/**
	 * Parsing goes through toString and Boolean.parseBoolean, so "TRUE" sets the flag and any
	 * other text, including "1", clears it.
	 */
	@Override
	public final void setValue(Object newValue) {
		((MetaComboBoxProperties) this.getProperties(this.o)).setEditable(Boolean.parseBoolean(newValue.toString()));
	}

	@Override
	public final Object getValue() {
		return ((MetaComboBoxProperties) this.getProperties(this.o)).isEditable();
	}
}
