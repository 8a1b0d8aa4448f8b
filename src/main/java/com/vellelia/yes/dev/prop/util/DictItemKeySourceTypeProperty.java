/*
 * Maps the dictionary item key source type between editor text and its stored form, using
 * DictItemKeySourceType.parse on write and DictItemKeySourceType.format on read.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.DictItemKeySourceType;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;

final class DictItemKeySourceTypeProperty extends AbstractObjectProperty {

	DictItemKeySourceTypeProperty(IPropertyEditorFactory pef, IPropertyObject o) {
		super(pef, o);
	}

	@Override
	public final void setValue(Object newValue) {
		((MetaDictProperties) this.getProperties(this.o)).setItemKeySourceType(DictItemKeySourceType.parse(newValue.toString()));
	}

	/**
	 * Formatting on read gives text that the editor can send back to setValue unchanged, so parse
	 * and format work as a matched pair.
	 */
	@Override
	public final Object getValue() {
		return DictItemKeySourceType.format(((MetaDictProperties) this.getProperties(this.o)).getItemKeySourceType());
	}
}
