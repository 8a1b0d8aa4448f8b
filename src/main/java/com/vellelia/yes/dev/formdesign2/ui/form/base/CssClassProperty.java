/*
 * Exposes a component's CSS class as an editable property. The setter stores the value's text and
 * the getter returns it, both through the MetaComponent that this.o returns.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * Stores the CSS class text on the component of this.o. A null value throws on toString.
 */
final class CssClassProperty extends BaseComponentProperty {
	private BaseDesignComponent2 designComponent;

	/**
	 * The first argument is kept in designComponent, and the second goes to the base class
	 * together with the editor factory.
	 */
	CssClassProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory editorFactory, BaseDesignComponent2 designComp) {
		super(editorFactory, designComp);
		this.designComponent = designComponent;
	}

	@Override
	public final void setValue(Object value) {
		((MetaComponent) this.o.getMetaObject()).setCssClass(value.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaComponent) this.o.getMetaObject()).getCssClass();
	}
}
