/*
 * Lets the designer edit the uncompleted-text color of a progress indicator, kept as a string on
 * the MetaProgressIndicatorProperties returned by getProperties for the edited object o.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;

final class UnCompletedTextColorProperty extends AbstractObjectProperty {

	UnCompletedTextColorProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	/**
	 * The color is stored as value.toString(), which needs a non-null value.
	 */
	@Override
	public final void setValue(Object value) {
        ((MetaProgressIndicatorProperties) this.getProperties(this.o)).setUnCompletedTextColor(value.toString());
	}

	@Override
	public final Object getValue() {
        return ((MetaProgressIndicatorProperties) this.getProperties(this.o)).getUnCompletedTextColor();
	}
}
