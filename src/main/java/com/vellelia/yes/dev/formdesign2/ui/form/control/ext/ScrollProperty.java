/*
 * Edits a progress indicator's scroll flag: setValue passes the editor value through
 * TypeConvertor.toBoolean before storing it on MetaProgressIndicatorProperties, and getValue
 * returns what isScroll reports.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;

final class ScrollProperty extends AbstractObjectProperty {

	ScrollProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	/**
	 * The properties object for o must be a MetaProgressIndicatorProperties, or the cast throws
	 * ClassCastException.
	 */
	@Override
	public final void setValue(Object value) {
        ((MetaProgressIndicatorProperties) this.getProperties(this.o)).setScroll(TypeConvertor.toBoolean(value));
	}

	@Override
	public final Object getValue() {
        return ((MetaProgressIndicatorProperties) this.getProperties(this.o)).isScroll();
	}
}
