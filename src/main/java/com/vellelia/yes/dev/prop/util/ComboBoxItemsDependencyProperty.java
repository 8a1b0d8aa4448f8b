/*
 * Reads and writes the items dependency text of the edited object's combo box properties, and
 * turns null into the empty string on write.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;

final class ComboBoxItemsDependencyProperty extends AbstractObjectProperty {

	/**
	 * Only the edited object is taken, and the superclass receives null for the editor factory.
	 */
	ComboBoxItemsDependencyProperty(IPropertyObject obj) {
		super(null, obj);
	}

	@Override
	public final void setValue(Object newValue) {
		((MetaComboBoxProperties) this.getProperties(this.o)).setItemsDependency(newValue == null ? "" : newValue.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaComboBoxProperties) this.getProperties(this.o)).getItemsDependency();
	}
}
