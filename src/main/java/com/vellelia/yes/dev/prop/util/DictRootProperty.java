/*
 * Binds the root text of the edited object's dictionary properties to the editor.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;

final class DictRootProperty extends AbstractObjectProperty {

	DictRootProperty(IPropertyEditorFactory pef, IPropertyObject o) {
		super(pef, o);
	}

	/**
	 * The value's toString text is stored as given, so the value must be non-null.
	 */
	@Override
	public final void setValue(Object newValue) {
		((MetaDictProperties) this.getProperties(this.o)).setRoot(newValue.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaDictProperties) this.getProperties(this.o)).getRoot();
	}

}
