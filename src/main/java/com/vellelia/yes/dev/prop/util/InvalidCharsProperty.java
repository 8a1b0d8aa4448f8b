/*
 * Stores and returns the invalid-characters string of a text area. Each call looks up
 * MetaTextAreaProperties through the inherited getProperties.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

final class InvalidCharsProperty extends AbstractObjectProperty {
	InvalidCharsProperty(IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
	}

	@Override
	public final void setValue(Object newValue) {
		// The cast requires getProperties to return MetaTextAreaProperties. Any other properties
		// type throws a ClassCastException.
		MetaTextAreaProperties properties = (MetaTextAreaProperties) super
				.getProperties(this.o);
		// Set as the plain string form, so getValue returns exactly the text that was set.
		properties.setInvalidChars(newValue.toString());
	}

	@Override
	public final Object getValue() {
		MetaTextAreaProperties properties = (MetaTextAreaProperties) super
				.getProperties(this.o);
		return properties.getInvalidChars();
	}
}
