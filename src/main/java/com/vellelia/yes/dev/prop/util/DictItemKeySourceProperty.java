/*
 * Binds the item key source text of the edited object's dictionary properties to the editor.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;

final class DictItemKeySourceProperty extends AbstractObjectProperty {

	DictItemKeySourceProperty(IPropertyEditorFactory pef, IPropertyObject o) {
		super(pef, o);
	}

	/**
	 * Stores newValue.toString() unchanged, so a null value throws NullPointerException before
	 * anything is written.
	 */
	@Override
	public final void setValue(Object newValue) {
		((MetaDictProperties) this.getProperties(this.o)).setItemKeySource(newValue.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaDictProperties) this.getProperties(this.o)).getItemKeySource();
	}

}
