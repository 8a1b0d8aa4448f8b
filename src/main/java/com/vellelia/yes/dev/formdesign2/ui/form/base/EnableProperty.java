/*
 * Property adapter for the enable setting of the MetaComponent in designComponent.metaObject. The
 * setting is held as a string, not a boolean, so both accessors pass it through without
 * conversion.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;

final class EnableProperty extends BaseComponentProperty {
	private BaseDesignComponent2 designComponent;

	EnableProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory editorFactory, BaseDesignComponent2 designComp) {
		super(editorFactory, designComp);
		this.designComponent = designComponent;
	}

	/**
	 * The edited value is stored in its toString form, so value must not be null here.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaComponent) this.designComponent.metaObject).setEnable(value.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaComponent) this.designComponent.metaObject).getEnable();
	}
}
