/*
 * Exposes the step value of a slider as a design property, converting the written value to an
 * integer through TypeConvertor and returning the stored step on read.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSliderProperties;

final class SliderStepValueProperty extends AbstractObjectProperty {
	SliderStepValueProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
	}

	/**
	 * The converted integer is stored as is; this class applies no range or sign check to it.
	 */
	@Override
	public final void setValue(Object value) {
		MetaSliderProperties prop = getProperties(this.o);
		prop.setStepValue(TypeConvertor.toInteger(value));
	}

	@Override
	public final Object getValue() {
		MetaSliderProperties prop = getProperties(this.o);
		return prop.getStepValue();
	}
}
