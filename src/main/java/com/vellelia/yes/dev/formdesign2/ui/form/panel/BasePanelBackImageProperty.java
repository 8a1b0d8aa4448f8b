/*
 * Lets the property editor read and change a panel's background image setting, which is stored as
 * a plain string on the panel's MetaPanel with no conversion in either direction.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

final class BasePanelBackImageProperty extends BaseComponentProperty {
	
	/**
	 * Panel whose metaObject must be a MetaPanel, because both accessors cast it on every call.
	 */
	private BaseDesignPanel2 panel;
	
	BasePanelBackImageProperty(BaseDesignPanel2 panel, IPropertyEditorFactory editoryFactory, BaseDesignComponent2 component) {
		super(editoryFactory, component);
		this.panel = panel;
	}
	
	@Override
	public final void setValue(Object value) {
		MetaPanel metaObject = (MetaPanel)this.panel.metaObject;
		// value must be non-null, because toString is called on it before storing.
		metaObject.setBackImage(value.toString());
	}
	
	@Override
	public final Object getValue() {
		MetaPanel metaObject = (MetaPanel)this.panel.metaObject;
		return metaObject.getBackImage();
	}
	
}
