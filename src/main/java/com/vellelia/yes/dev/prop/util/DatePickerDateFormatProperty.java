/*
 * Exposes a date picker's date format string to the property editor. It reads and writes the
 * string on the MetaDatePickerProperties that getProperties returns for o.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;

final class DatePickerDateFormatProperty extends AbstractObjectProperty {

	DatePickerDateFormatProperty(final IPropertyEditorFactory editorFactory, final IPropertyObject o) {
		super(editorFactory, o);
	}

	/**
	 * The value must be non-null because toString is called on it directly. The resulting text is
	 * stored unchanged, with no format check.
	 */
	@Override
	public final void setValue(final Object value) {
		((MetaDatePickerProperties) this.getProperties(this.o)).setDateFormat(value.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaDatePickerProperties) this.getProperties(this.o)).getDateFormat();
	}
}
