/*
 * Lets the designer edit the completed-line color of a progress indicator, reading and writing it
 * as a string on the MetaProgressIndicatorProperties that getProperties returns for the edited
 * object o.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;

final class CompletedLineColorProperty extends AbstractObjectProperty {

	CompletedLineColorProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	/**
	 * The editor value is stored as its toString() text, which needs a non-null value.
	 */
	@Override
	public final void setValue(Object value) {
        ((MetaProgressIndicatorProperties) this.getProperties(this.o)).setCompletedLineColor(value.toString());
	}

	@Override
	public final Object getValue() {
        return ((MetaProgressIndicatorProperties) this.getProperties(this.o)).getCompletedLineColor();
	}
}
