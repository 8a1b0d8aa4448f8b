/*
 * Binds the cache flag of the edited object's combo box properties to a boolean editor value.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;

final class ComboBoxCacheProperty extends AbstractObjectProperty {

	ComboBoxCacheProperty(IPropertyEditorFactory pef, IPropertyObject o) {
		super(pef, o);
	}

	/**
	 * The value is turned into text and read with Boolean.parseBoolean, so only "true" in any
	 * letter case sets the flag, while "yes" or "1" clear it.
	 */
	@Override
	public final void setValue(Object newValue) {
		((MetaComboBoxProperties) this.getProperties(this.o)).setCache(Boolean.parseBoolean(newValue.toString()));
	}

	@Override
	public final Object getValue() {
		return ((MetaComboBoxProperties) this.getProperties(this.o)).getCache();
	}

}
