/*
 * Reads and writes the CSS class string of a combo box through the MetaComboBoxProperties that the
 * base class finds for the inherited o.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;

final class ComboBoxCssClassProperty extends AbstractObjectProperty {
	ComboBoxCssClassProperty(IPropertyEditorFactory editorFactory, IPropertyObject object) {
		super(editorFactory, object);
	}

	/**
	 * Expects a non-null value, as toString is called on it directly. The resulting text is stored
	 * with no trimming or checking.
	 */
	@Override
	public final void setValue(Object object) {
		((MetaComboBoxProperties) super.getProperties(o)).setCssClass(object.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaComboBoxProperties) super.getProperties(o)).getCssClass();
	}
}
