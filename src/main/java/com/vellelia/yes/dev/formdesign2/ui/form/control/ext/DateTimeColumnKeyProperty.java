/*
 * Edits the date-time column key of a progress indicator as a string on its
 * MetaProgressIndicatorProperties; setting an empty table key through TableKeyProperty also resets
 * this key to an empty string.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;

final class DateTimeColumnKeyProperty extends AbstractObjectProperty {

	DateTimeColumnKeyProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	/**
	 * The key is stored as value.toString(), so value must be non-null.
	 */
	@Override
	public final void setValue(Object value) {
        ((MetaProgressIndicatorProperties) this.getProperties(this.o)).setDateTimeColumnKey(value.toString());
	}

	@Override
	public final Object getValue() {
        return ((MetaProgressIndicatorProperties) this.getProperties(this.o)).getDateTimeColumnKey();
	}
}
