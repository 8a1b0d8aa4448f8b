/*
 * Base for property definitions on a BaseDesignComponent2 backed by a MetaComponent. The static
 * helper casts its argument to MetaComponent and returns that component's properties holder, so
 * any other meta type throws ClassCastException.
 */
package com.vellelia.yes.dev.prop.config;

import com.vellelia.yes.design.basis.prop.base.BaseProperty;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public abstract class BaseComponentProperty extends BaseProperty<BaseDesignComponent2, MetaComponent> {

	public BaseComponentProperty(IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 obj) {
		super(propertyEditorFactory, obj);
	}

	protected static AbstractMetaObject getProperties(AbstractMetaObject component) {
		return ((MetaComponent) component).getProperties();
	}

}
