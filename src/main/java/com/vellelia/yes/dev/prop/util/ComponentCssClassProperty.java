/*
 * Maps a designer component's CSS class to its MetaComponent. Each call fetches the meta object
 * from the design component and casts it, so the getter and setter act on the component's current
 * meta object.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;

// 可视化设计器属性“样式class”
final class ComponentCssClassProperty extends BaseComponentProperty {

	ComponentCssClassProperty(IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 component) {
		super(propertyEditorFactory, component);
	}
	
	/**
	 * value must be non-null because toString() is called on it; any object is stored as its
	 * string form.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaComponent) this.o.getMetaObject()).setCssClass(value.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaComponent) this.o.getMetaObject()).getCssClass();
	}
	
}
