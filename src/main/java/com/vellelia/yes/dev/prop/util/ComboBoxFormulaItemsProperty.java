/*
 * Binds a combo box's formula items script to a property editor. The MetaBaseScript passes through
 * unchanged between the editor and the combo box properties found for the inherited o.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;

final class ComboBoxFormulaItemsProperty extends AbstractObjectProperty {
	ComboBoxFormulaItemsProperty(IPropertyEditorFactory editorFactory, IPropertyObject object) {
		super(editorFactory, object);
	}

	/**
	 * Null clears the script. Any other value must be a MetaBaseScript, or the cast throws
	 * ClassCastException.
	 */
	@Override
	public final void setValue(Object object) {
		if (object == null) {
			((MetaComboBoxProperties) super.getProperties(o)).setFormulaItems(null);
		} else {
			((MetaComboBoxProperties) super.getProperties(o)).setFormulaItems((MetaBaseScript) object);
		}
	}

	@Override
	public final Object getValue() {
		return ((MetaComboBoxProperties) super.getProperties(o)).getFormulaItems();
	}

}
