/*
 * Exposes a UTC date picker's date format string to the property editor. It reads and writes the
 * string on the MetaUTCDatePickerProperties that getProperties returns for o.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;

final class UTCDatePickerDateFormatProperty extends AbstractObjectProperty {

	UTCDatePickerDateFormatProperty(final IPropertyEditorFactory editorFactory, final IPropertyObject o) {
		super(editorFactory, o);
	}

	/**
	 * The value must be non-null because toString is called on it directly. The text is stored
	 * unchanged.
	 */
	@Override
	public final void setValue(final Object value) {
		((MetaUTCDatePickerProperties) this.getProperties(this.o))
				.setDateFormat(value.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaUTCDatePickerProperties) this.getProperties(this.o)).getDateFormat();
	}
}
