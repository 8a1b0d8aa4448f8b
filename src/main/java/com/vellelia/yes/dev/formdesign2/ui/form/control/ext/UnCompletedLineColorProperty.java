/*
 * Binds the uncompleted-line colour of a progress indicator's meta properties to a colour-picker
 * row. getValue returns the stored colour and setValue writes the value's string form. Both
 * re-fetch the meta object on each call.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;

final class UnCompletedLineColorProperty extends AbstractObjectProperty {

	UnCompletedLineColorProperty(IPropertyEditorFactory editorFactory, IPropertyObject o) {
		super(editorFactory, o);
	}

	@Override
	public Object getValue() {
		MetaProgressIndicatorProperties metaProperties = this.getProperties();
		return metaProperties.getUnCompletedLineColor();
	}

	@Override
	public void setValue(Object value) {
		MetaProgressIndicatorProperties metaProperties = this.getProperties();
		// A null value throws NullPointerException here, before the colour is written.
		String str = value.toString();
		metaProperties.setUnCompletedLineColor(str);
	}
	
	private MetaProgressIndicatorProperties getProperties() {
		// Casting through Object defers the type check to run time; a mismatched owner throws
		// ClassCastException.
		return (MetaProgressIndicatorProperties)(Object)this.getProperties(this.o);
	}
}
