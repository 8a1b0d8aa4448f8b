/*
 * Edits a combo box's select style. Editor text is parsed into the stored value with
 * SelectStyle.parse and formatted back with SelectStyle.format when read.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.SelectStyle;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;

final class ComboBoxStyleProperty extends AbstractObjectProperty {
	ComboBoxStyleProperty(IPropertyEditorFactory editorFactory, IPropertyObject object) {
		super(editorFactory, object);
	}

	/**
	 * The value's toString text is passed through TypeConvertor.toString before parsing. Because
	 * toString is called first, the value must be non-null.
	 */
	@Override
	public final void setValue(Object object) {
		((MetaComboBoxProperties) super.getProperties(o)).setStyle(SelectStyle.parse(TypeConvertor.toString(object.toString())));
	}

	@Override
	public final Object getValue() {
		return SelectStyle.format(((MetaComboBoxProperties) super.getProperties(o)).getStyle());
	}
}
