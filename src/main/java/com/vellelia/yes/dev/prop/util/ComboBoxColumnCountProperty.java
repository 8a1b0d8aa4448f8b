/*
 * Edits the column count of a combo box. The editor's value is converted to an integer on the way
 * in, and the stored count is returned as it is on the way out.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;

final class ComboBoxColumnCountProperty extends AbstractObjectProperty {
	ComboBoxColumnCountProperty(IPropertyEditorFactory editorFactory, IPropertyObject object) {
		super(editorFactory, object);
	}

	/**
	 * The editor value is converted with TypeConvertor.toInteger rather than cast, so that
	 * conversion decides which inputs are accepted and what a null or non-numeric value becomes.
	 */
	@Override
	public final void setValue(Object object) {
		((MetaComboBoxProperties) super.getProperties(o)).setColumnCount(TypeConvertor.toInteger(object));
	}

	@Override
	public final Object getValue() {
		return ((MetaComboBoxProperties) super.getProperties(o)).getColumnCount();
	}
}
