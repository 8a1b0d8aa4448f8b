/*
 * Exposes the column key of a component's data binding as an editable property. getValue reads the
 * key, and setValue writes it, creating a MetaDataBinding on the first write when the component
 * has none.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;

final class ColumnKeyProperty extends BaseComponentProperty {
	private BaseDesignComponent2 designComponent;

	
	ColumnKeyProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 targetComponent) {
		super(propertyEditorFactory, targetComponent);
		this.designComponent = designComponent;
	}

	
	@Override
	public final void setValue(Object value) {
                // A missing binding is created here so the column key has an object to be stored
                // on. value must be non-null, because toString is called on it.
                if (((MetaComponent) o.getMetaObject()).getMetaDataBinding() == null) {
                    ((MetaComponent) o.getMetaObject()).setMetaDataBinding(new MetaDataBinding());
                }
                ((MetaComponent) o.getMetaObject()).getMetaDataBinding().setColumnKey(value.toString());
	}

	
	@Override
	public final Object getValue() {
                // When there is no binding, there is no column key yet, and it is reported as an
                // empty string rather than null.
                if (((MetaComponent) o.getMetaObject()).getMetaDataBinding() == null) {
                    return "";
                }
		return ((MetaComponent) o.getMetaObject()).getMetaDataBinding().getColumnKey();
	}

}
