/*
 * Edits a progress bar's dynamic flag: setValue runs the editor value through
 * TypeConvertor.toBoolean before storing it on MetaProgressBarProperties, and getValue hands back
 * what isDynamic returns.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressBarProperties;

final class DynamicProperty extends AbstractObjectProperty {

	DynamicProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
        ((MetaProgressBarProperties) this.getProperties(this.o)).setDynamic(TypeConvertor.toBoolean(value));
	}

	/**
	 * The flag goes back to the editor as isDynamic returns it, with no TypeConvertor step on the
	 * way out.
	 */
	@Override
	public final Object getValue() {
        return ((MetaProgressBarProperties) this.getProperties(this.o)).isDynamic();
	}
}
