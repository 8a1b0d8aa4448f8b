/*
 * Binds the editable flag of the edited object's dictionary properties and converts the incoming
 * value with TypeConvertor.toBoolean.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;

final class DictEditableProperty extends AbstractObjectProperty {

	DictEditableProperty(IPropertyEditorFactory pef, IPropertyObject o) {
		super(pef, o);
	}

	/**
	 * The raw value goes straight to TypeConvertor.toBoolean without toString, so that helper's
	 * conversion rules apply here rather than those of Boolean.parseBoolean.
	 */
	@Override
	public final void setValue(Object newValue) {
		((MetaDictProperties) this.getProperties(this.o)).setEditable(TypeConvertor.toBoolean(newValue));
	}

	@Override
	public final Object getValue() {
		return ((MetaDictProperties) this.getProperties(this.o)).isEditable();
	}
}
