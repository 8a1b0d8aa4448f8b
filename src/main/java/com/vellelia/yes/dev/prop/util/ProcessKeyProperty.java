/*
 * Reads and writes the process key of a BPM graph control: setValue stores the editor value's text
 * form, getValue returns the stored key unchanged, and both cast the properties fetched from the
 * inherited o on each call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaBPMGraphProperties;

/**
 * Binds the process key held in the control's MetaBPMGraphProperties.
 */
final class ProcessKeyProperty extends AbstractObjectProperty {
	ProcessKeyProperty(IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
	}

	@Override
	public final void setValue(Object newValue) {
		// A control whose properties are not MetaBPMGraphProperties fails here with
		// ClassCastException.
		MetaBPMGraphProperties properties = (MetaBPMGraphProperties) super
				.getProperties(this.o);
		// Null throws here; the editor must pass a string.
		properties.setProcessKey(newValue.toString());
	}

	@Override
	public final Object getValue() {
		MetaBPMGraphProperties properties = (MetaBPMGraphProperties) super
				.getProperties(this.o);
		return properties.getProcessKey();
	}
}
