/*
 * Edits a combo box's source type by converting between the stored ComboBoxSourceType value and
 * text. setValue parses the editor's text, and getValue formats the stored type back into text.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.ComboBoxSourceType;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;

final class ComboBoxSourceTypeProperty extends AbstractObjectProperty {
	ComboBoxSourceTypeProperty(IPropertyEditorFactory editorFactory, IPropertyObject object) {
		super(editorFactory, object);
	}

	/**
	 * Expects a non-null value, since toString is called on it directly. Which text is accepted is
	 * decided by ComboBoxSourceType.parse.
	 */
	@Override
	public final void setValue(Object object) {
		((MetaComboBoxProperties) super.getProperties(o)).setSourceType(ComboBoxSourceType.parse(object.toString()));
	}

	@Override
	public final Object getValue() {
		return ComboBoxSourceType.format(((MetaComboBoxProperties) super.getProperties(o)).getSourceType());
	}
}
