/*
 * Edits a progress bar's maximum position as an integer on MetaProgressBarProperties, converting
 * editor input with TypeConvertor.toInteger on set and returning getMaxPos unchanged on get;
 * MinPosProperty and StepValueProperty follow the same pattern for the other numeric bar settings.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressBarProperties;

final class MaxPosProperty extends AbstractObjectProperty {

	MaxPosProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
        ((MetaProgressBarProperties) this.getProperties(this.o)).setMaxPos(TypeConvertor.toInteger(value));
	}

	@Override
	public final Object getValue() {
        return ((MetaProgressBarProperties) this.getProperties(this.o)).getMaxPos();
	}
}
