/*
 * Binds the prompt text of the edited object's combo box properties to the editor and stores the
 * value's toString text.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;

final class ComboBoxPromptTextProperty extends AbstractObjectProperty {

	ComboBoxPromptTextProperty(IPropertyEditorFactory pef, IPropertyObject o) {
		super(pef, o);
	}

	/**
	 * toString is called on the value with no null check, so a non-null value is expected, and its
	 * text is stored unchanged.
	 */
	@Override
	public final void setValue(Object newValue) {
		((MetaComboBoxProperties) this.getProperties(this.o)).setPromptText(newValue.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaComboBoxProperties) this.getProperties(this.o)).getPromptText();
	}

}
