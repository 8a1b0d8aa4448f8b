/*
 * Binds the formula items script of a check list box to a property editor. The script object
 * passes between the editor and the MetaCheckListBoxProperties found for the inherited o, with no
 * conversion in either direction.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;

final class CheckListBoxFormulaItemsProperty extends AbstractObjectProperty {
	CheckListBoxFormulaItemsProperty(IPropertyEditorFactory editorFactory, IPropertyObject object) {
		super(editorFactory, object);
	}

	/**
	 * Null clears the script. Any other value must be a MetaBaseScript, or the cast throws
	 * ClassCastException before anything is stored.
	 */
	@Override
	public final void setValue(Object object) {
		if (object == null) {
			((MetaCheckListBoxProperties) super.getProperties(o)).setFormulaItems(null);
		} else {
			((MetaCheckListBoxProperties) super.getProperties(o)).setFormulaItems((MetaBaseScript) object);
		}
	}

	@Override
	public final Object getValue() {
		return ((MetaCheckListBoxProperties) super.getProperties(o)).getFormulaItems();
	}
}
