/*
 * Exposes the maximum position of a slider as a design property, converting written values to an
 * integer with TypeConvertor and returning the stored value on read.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSliderProperties;

final class SliderMaxPosProperty extends AbstractObjectProperty {
	SliderMaxPosProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
	}

	/**
	 * Writes only the maximum. SliderMinPosProperty sets the minimum on the same kind of
	 * properties object, and each bound is set on its own.
	 */
	@Override
	public final void setValue(Object value) {
		MetaSliderProperties prop = getProperties(this.o);
		prop.setMaxPos(TypeConvertor.toInteger(value));
	}

	@Override
	public final Object getValue() {
		MetaSliderProperties prop = getProperties(this.o);
		return prop.getMaxPos();
	}
}
