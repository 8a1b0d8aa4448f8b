/*
 * Stores and returns a number editor's zero string. Each call looks up MetaNumberEditorProperties
 * through the inherited getProperties.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;

final class ZeroStringProperty extends AbstractObjectProperty {
	ZeroStringProperty(IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
	}

	@Override
	public final void setValue(Object newValue) {
		// The cast requires MetaNumberEditorProperties, and the lookup is repeated on every call
		// rather than cached.
		MetaNumberEditorProperties properties = (MetaNumberEditorProperties) super
				.getProperties(this.o);
		// Stores the value's string form unchanged, so getValue returns exactly what was set.
		properties.setZeroString(newValue.toString());
	}

	@Override
	public final Object getValue() {
		MetaNumberEditorProperties properties = (MetaNumberEditorProperties) super
				.getProperties(this.o);
		return properties.getZeroString();
	}
}
