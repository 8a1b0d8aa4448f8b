/*
 * Converts a text area's maximum length between editor values and the int held in
 * MetaTextAreaProperties, looking the properties up from the inherited o on each call instead of
 * keeping them.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

/**
 * Binds the maximum text length; null is stored as 0.
 */
final class MaxLengthProperty extends AbstractObjectProperty {
	MaxLengthProperty(IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
	}

	@Override
	public final void setValue(Object newValue) {
		// The cast throws ClassCastException when the properties are not MetaTextAreaProperties.
		MetaTextAreaProperties properties = (MetaTextAreaProperties) super
				.getProperties(this.o);
		// Non-numeric text throws NumberFormatException, for example "10" gives 10, "" fails.
		properties.setMaxLength(newValue == null ? 0
				: Integer.parseInt(newValue.toString()));
	}

	@Override
	public final Object getValue() {
		MetaTextAreaProperties properties = (MetaTextAreaProperties) super
				.getProperties(this.o);
		// Returned boxed, so a value set as null reads back as Integer 0 rather than null.
		return Integer.valueOf(properties.getMaxLength());
	}
}
