/*
 * Exposes the minimum position of a slider as a design property, converting written values to an
 * integer with TypeConvertor and returning the stored value on read.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSliderProperties;

final class SliderMinPosProperty extends AbstractObjectProperty {
	SliderMinPosProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
	}

	/**
	 * Sets only the minimum; the maximum is written separately by SliderMaxPosProperty on the same
	 * kind of properties object.
	 */
	@Override
	public final void setValue(Object value) {
		MetaSliderProperties prop = getProperties(this.o);
		prop.setMinPos(TypeConvertor.toInteger(value));
	}

	@Override
	public final Object getValue() {
		MetaSliderProperties prop = getProperties(this.o);
		return prop.getMinPos();
	}
}
