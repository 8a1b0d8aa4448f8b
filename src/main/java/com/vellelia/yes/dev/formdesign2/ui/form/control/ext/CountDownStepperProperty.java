/*
 * Exposes the stepper number of a count-down view as a design property. Writes convert the
 * supplied value to an integer through TypeConvertor, and reads return the value held in the
 * properties object.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountDownViewProperties;

final class CountDownStepperProperty extends AbstractObjectProperty {
	CountDownStepperProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
	}

	/**
	 * Both methods look up the properties object afresh on each call through getProperties on the
	 * inherited o field; this class keeps no copy of it.
	 */
	@Override
	public final void setValue(Object value) {
		MetaCountDownViewProperties prop = getProperties(this.o);
		prop.setStepper(TypeConvertor.toInteger(value));
	}

	@Override
	public final Object getValue() {
		MetaCountDownViewProperties prop = getProperties(this.o);
		return prop.getStepper();
	}
}
