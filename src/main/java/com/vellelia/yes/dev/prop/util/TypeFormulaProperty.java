/*
 * Stores and returns the type formula text of dynamic control properties. Each call looks up
 * MetaDynamicProperties through the inherited getProperties.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDynamicProperties;

final class TypeFormulaProperty extends AbstractObjectProperty {
	TypeFormulaProperty(IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
	}

	@Override
	public final void setValue(Object newValue) {
		// The cast requires getProperties to return MetaDynamicProperties. Any other type throws a
		// ClassCastException.
		MetaDynamicProperties properties = (MetaDynamicProperties) super
				.getProperties(this.o);
		// Saved as the value's string form with no parsing, so getValue returns the same text.
		properties.setTypeFormula(newValue.toString());
	}

	@Override
	public final Object getValue() {
		MetaDynamicProperties properties = (MetaDynamicProperties) super
				.getProperties(this.o);
		return properties.getTypeFormula();
	}
}
