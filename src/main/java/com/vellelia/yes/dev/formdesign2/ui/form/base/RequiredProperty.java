/*
 * Exposes a component's required flag as an editable property. The setter parses the value's text
 * into a boolean, so "TRUE" stores true, and the getter returns the stored flag.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * Edits the required flag. Text other than "true", ignoring case, stores false.
 */
final class RequiredProperty extends BaseComponentProperty {
	private BaseDesignComponent2 designComponent;

	RequiredProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory editorFactory, BaseDesignComponent2 designComp) {
		super(editorFactory, designComp);
		this.designComponent = designComponent;
	}

	/**
	 * toString is called with no null check, so a null value throws NullPointerException before
	 * the flag changes.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaComponent) this.o.getMetaObject()).setRequired(Boolean.parseBoolean(value.toString()));
	}

	/**
	 * isRequired returns a primitive that is autoboxed, so the editor gets a Boolean back rather
	 * than the text that was written.
	 */
	@Override
	public final Object getValue() {
		return ((MetaComponent) this.o.getMetaObject()).isRequired();
	}
}
