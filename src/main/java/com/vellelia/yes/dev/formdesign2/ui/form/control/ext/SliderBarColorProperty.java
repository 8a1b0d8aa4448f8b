/*
 * Exposes the bar color of a slider as a design property, storing the text form of the written
 * value and returning the stored text on read.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSliderProperties;

final class SliderBarColorProperty extends AbstractObjectProperty {
	SliderBarColorProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
	}

	/**
	 * The color is stored as whatever text value.toString gives, with no parsing or format check,
	 * so the value must be non-null.
	 */
	@Override
	public final void setValue(Object value) {
		MetaSliderProperties prop = getProperties(this.o);
		prop.setBarColor(value.toString());
	}

	@Override
	public final Object getValue() {
		MetaSliderProperties prop = getProperties(this.o);
		return prop.getBarColor();
	}
}
