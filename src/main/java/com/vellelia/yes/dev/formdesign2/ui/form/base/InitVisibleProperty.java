/*
 * Property adapter for the initial-visible setting of the MetaComponent in
 * designComponent.metaObject. The setting has three states: a null or empty edit stores null, and
 * any other value is converted to a boolean.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;

final class InitVisibleProperty extends BaseComponentProperty {
	private BaseDesignComponent2 designComponent;

	InitVisibleProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory editorFactory, BaseDesignComponent2 designComp) {
		super(editorFactory, designComp);
		this.designComponent = designComponent;
	}

	@Override
	public final void setValue(Object value) {
		// Checking for null before calling toString avoids a NullPointerException. An empty string
		// counts as null so the setting can be cleared. For example, "" stores null, while "false"
		// stores false.
		if ((value == null) || (value.toString().isEmpty())) {
			((MetaComponent) this.designComponent.metaObject).setInitVisible(null);
		} else {
			((MetaComponent) this.designComponent.metaObject).setInitVisible(TypeConvertor.toBoolean(value));
		}
	}

	@Override
	public final Object getValue() {
		return ((MetaComponent) this.designComponent.metaObject).getInitVisible();
	}
}
