/*
 * Edits a combo box's edit type by converting between the stored value and text. setValue parses
 * the editor's text with SelectEditType.parse, and getValue formats the stored type back with
 * SelectEditType.format, so the editor deals in text on both sides.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;

final class ComboBoxEditTypeProperty extends AbstractObjectProperty {
	ComboBoxEditTypeProperty(IPropertyEditorFactory editorFactory, IPropertyObject object) {
		super(editorFactory, object);
	}

	/**
	 * The raw value is passed through TypeConvertor.toString before parsing, instead of having
	 * toString called on it directly.
	 */
	@Override
	public final void setValue(Object object) {
		((MetaComboBoxProperties) super.getProperties(o)).setEditType(SelectEditType.parse(TypeConvertor.toString(object)));
	}

	@Override
	public final Object getValue() {
		return SelectEditType.format(((MetaComboBoxProperties) super.getProperties(o)).getEditType());
	}
}
