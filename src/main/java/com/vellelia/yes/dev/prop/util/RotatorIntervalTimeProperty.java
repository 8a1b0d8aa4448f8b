/*
 * Exposes a rotator's interval time as a numeric property on the design component's meta object,
 * which is read anew on each call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;

final class RotatorIntervalTimeProperty extends BaseComponentProperty{

	RotatorIntervalTimeProperty(IPropertyEditorFactory editorFactory, BaseDesignComponent2 o) {
		super(editorFactory, o);
	}

	/**
	 * Parses the value's text with Double.parseDouble, so 3000 or "3000" become 3000.0. The value
	 * must be non-null and numeric text, otherwise toString or the parse throws.
	 */
	@Override
	public final void setValue(Object value) {
		MetaRotator comp = (MetaRotator) this.o.getMetaObject();
		comp.setIntervalTime(Double.parseDouble(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaRotator comp = (MetaRotator) this.o.getMetaObject();
		return comp.getIntervalTime();
	}

}
