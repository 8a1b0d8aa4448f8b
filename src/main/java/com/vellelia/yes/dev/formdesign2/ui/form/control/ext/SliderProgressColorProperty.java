/*
 * Exposes the progress color of a slider as a design property, storing the text of the written
 * value and returning the stored text on read.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSliderProperties;

final class SliderProgressColorProperty extends AbstractObjectProperty {
	SliderProgressColorProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
	}

	/**
	 * value.toString is called before storing, so the value must be non-null, and no color format
	 * is checked.
	 */
	@Override
	public final void setValue(Object value) {
		MetaSliderProperties prop = getProperties(this.o);
		prop.setProgressColor(value.toString());
	}

	@Override
	public final Object getValue() {
		MetaSliderProperties prop = getProperties(this.o);
		return prop.getProgressColor();
	}
}
