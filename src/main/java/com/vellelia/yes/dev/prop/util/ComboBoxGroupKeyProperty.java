/*
 * Reads and writes the group key string of a combo box through the MetaComboBoxProperties that the
 * base class finds for the inherited o.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;

final class ComboBoxGroupKeyProperty extends AbstractObjectProperty {
	ComboBoxGroupKeyProperty(IPropertyEditorFactory editorFactory, IPropertyObject object) {
		super(editorFactory, object);
	}

	/**
	 * Expects a non-null value. It is stored as its toString text with no further conversion.
	 */
	@Override
	public final void setValue(Object object) {
		((MetaComboBoxProperties) super.getProperties(o)).setGroupKey(object.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaComboBoxProperties) super.getProperties(o)).getGroupKey();
	}
}
