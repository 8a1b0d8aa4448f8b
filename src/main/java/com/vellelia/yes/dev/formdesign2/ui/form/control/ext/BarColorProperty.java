/*
 * Lets the designer edit a progress bar's bar color, kept as a string on the
 * MetaProgressBarProperties that getProperties returns for the edited object o.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressBarProperties;

final class BarColorProperty extends AbstractObjectProperty {

	BarColorProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	/**
	 * The color is stored as value.toString(), so value must be non-null.
	 */
	@Override
	public final void setValue(Object value) {
        ((MetaProgressBarProperties) this.getProperties(this.o)).setBarColor(value.toString());
	}

	@Override
	public final Object getValue() {
        return ((MetaProgressBarProperties) this.getProperties(this.o)).getBarColor();
	}
}
