/*
 * Edits a progress indicator's reverse-draw flag: setValue converts the editor value with
 * TypeConvertor.toBoolean before storing it on MetaProgressIndicatorProperties, and getValue
 * returns what isReverseDraw reports.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;

final class ReverseDrawProperty extends AbstractObjectProperty {

	ReverseDrawProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	/**
	 * The conversion step means the editor value is not stored as text, unlike the indicator's
	 * color and key properties.
	 */
	@Override
	public final void setValue(Object value) {
        ((MetaProgressIndicatorProperties) this.getProperties(this.o)).setReverseDraw(TypeConvertor.toBoolean(value));
	}

	@Override
	public final Object getValue() {
        return ((MetaProgressIndicatorProperties) this.getProperties(this.o)).isReverseDraw();
	}
}
