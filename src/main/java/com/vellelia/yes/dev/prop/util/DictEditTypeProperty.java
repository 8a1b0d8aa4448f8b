/*
 * Maps the dictionary edit type between editor text and its stored form: SelectEditType.parse
 * converts on write, and SelectEditType.format converts back on read.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;

final class DictEditTypeProperty extends AbstractObjectProperty {

	DictEditTypeProperty(IPropertyEditorFactory pef, IPropertyObject o) {
		super(pef, o);
	}

	@Override
	public final void setValue(Object newValue) {
		((MetaDictProperties) this.getProperties(this.o)).setEditType(SelectEditType.parse(newValue.toString()));
	}

	/**
	 * Returning the formatted text rather than the raw stored value lets the editor hand the same
	 * text back to setValue, where parse reads it.
	 */
	@Override
	public final Object getValue() {
		return SelectEditType.format(((MetaDictProperties) this.getProperties(this.o)).getEditType());
	}

}
