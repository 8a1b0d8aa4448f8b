/*
 * Exposes the binding grid key of a sub-detail component as an editable property. setValue writes
 * the value's text into the meta object reached through this.o, and getValue reads the key back
 * from that same object.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

/**
 * Only valid when the meta object of this.o is a MetaSubDetail. Any other type throws
 * ClassCastException.
 */
final class BindingGridKeyProperty extends BaseComponentProperty {
	private BaseDesignComponent2 designComponent;

	/**
	 * The first component is kept in designComponent, while the second goes to the base class
	 * together with the editor factory.
	 */
	BindingGridKeyProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory editorFactory, BaseDesignComponent2 designComp) {
		super(editorFactory, designComp);
		this.designComponent = designComponent;
	}

	/**
	 * toString is called with no null check, so a null value throws NullPointerException before
	 * anything is written.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaSubDetail) this.o.getMetaObject()).setBindingGridKey(value.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaSubDetail) this.o.getMetaObject()).getBindingGridKey();
	}
}
