/*
 * Maps the editor's value to a UTC date picker's onlyDate flag on its MetaUTCDatePickerProperties.
 * Unlike the plain date picker property, it changes no data column type.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;

final class UTCDatePickerOnlyDateProperty extends AbstractObjectProperty {

	UTCDatePickerOnlyDateProperty(final IPropertyEditorFactory editorFactory, final IPropertyObject o) {
		super(editorFactory, o);
	}

	@Override
	public final void setValue(final Object fvalue) {
		// The value must be non-null. Only "true", in any letter case, gives true; for example,
		// "1" gives false.
		boolean ifOnlyDate = Boolean.parseBoolean(fvalue.toString());
		((MetaUTCDatePickerProperties) this.getProperties(this.o)).setOnlyDate(ifOnlyDate);
	}

	@Override
	public final Object getValue() {
		return ((MetaUTCDatePickerProperties) this.getProperties(this.o)).isOnlyDate();
	}
}
