/*
 * Property adapter for the column key inside a MetaComponent's data binding. The binding object is
 * created on the first write and is treated as an empty key while it is absent.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;

final class DataBindingColumnKeyProperty extends BaseComponentProperty {
	private BaseDesignComponent2 designComponent;

	DataBindingColumnKeyProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory editorFactory, BaseDesignComponent2 designComp) {
		super(editorFactory, designComp);
		this.designComponent = designComponent;
	}

	@Override
	public final void setValue(Object value) {
		// Creating the MetaDataBinding first lets a column key be set on a component that has no
		// binding yet. The value must be non-null because toString is called on it.
		if (((MetaComponent) this.o.getMetaObject()).getMetaDataBinding() == null)
			((MetaComponent) this.o.getMetaObject()).setMetaDataBinding(new MetaDataBinding());
		((MetaComponent) this.o.getMetaObject()).getMetaDataBinding().setColumnKey(value.toString());
	}

	@Override
	public final Object getValue() {
		// Without a binding there is no column key, so the editor gets an empty string instead of
		// a null pointer from getColumnKey.
		if (((MetaComponent) this.o.getMetaObject()).getMetaDataBinding() == null)
			return "";
		return ((MetaComponent) this.o.getMetaObject()).getMetaDataBinding().getColumnKey();
	}
}
