/*
 * Edits a progress bar's step value: setValue converts the editor value with
 * TypeConvertor.toInteger before storing it on MetaProgressBarProperties, and getValue returns
 * getStepValue unchanged.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressBarProperties;

final class StepValueProperty extends AbstractObjectProperty {

	StepValueProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	/**
	 * The properties object for o must be a MetaProgressBarProperties, or the cast throws
	 * ClassCastException.
	 */
	@Override
	public final void setValue(Object value) {
        ((MetaProgressBarProperties) this.getProperties(this.o)).setStepValue(TypeConvertor.toInteger(value));
	}

	@Override
	public final Object getValue() {
        return ((MetaProgressBarProperties) this.getProperties(this.o)).getStepValue();
	}
}
