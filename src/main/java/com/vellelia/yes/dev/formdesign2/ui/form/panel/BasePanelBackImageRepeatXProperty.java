/*
 * Exposes whether a panel's background image repeats horizontally as an editable property. The
 * flag lives on the panel's MetaPanel, is written from the string form of the editor value and is
 * read back as a Boolean.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

final class BasePanelBackImageRepeatXProperty extends BaseComponentProperty {
	
	private BaseDesignPanel2 panel;
	
	BasePanelBackImageRepeatXProperty(BaseDesignPanel2 panel, IPropertyEditorFactory editoryFactory, BaseDesignComponent2 component) {
		super(editoryFactory, component);
		this.panel = panel;
	}
	
	@Override
	public final void setValue(Object value) {
		MetaPanel metaObject = (MetaPanel)this.panel.metaObject;
		// Boolean.parseBoolean ignores case and yields false for any text but "true": "TRUE" turns
		// repeating on, while "yes" or "1" turn it off. value itself must be non-null.
		metaObject.setBackImageRepeatX(Boolean.parseBoolean(value.toString()));
	}
	
	@Override
	public final Object getValue() {
		MetaPanel metaObject = (MetaPanel)this.panel.metaObject;
		return metaObject.isBackImageRepeatX();
	}
	
}
