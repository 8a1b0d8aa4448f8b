/*
 * Edits a progress bar's minimum position, converting the editor value with
 * TypeConvertor.toInteger before storing it on MetaProgressBarProperties and returning getMinPos
 * unchanged.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressBarProperties;

final class MinPosProperty extends AbstractObjectProperty {

	MinPosProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	/**
	 * The converted integer is stored as given, with no comparison against the value
	 * MaxPosProperty holds.
	 */
	@Override
	public final void setValue(Object value) {
        ((MetaProgressBarProperties) this.getProperties(this.o)).setMinPos(TypeConvertor.toInteger(value));
	}

	@Override
	public final Object getValue() {
        return ((MetaProgressBarProperties) this.getProperties(this.o)).getMinPos();
	}
}
