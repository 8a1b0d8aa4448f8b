/*
 * Edits a text editor's maximum length, parsing the editor's value as a decimal integer and
 * returning the stored number.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;

/**
 * 文本编辑框的最大长度属性
 */
final class TextEditorMaxLengthProperty extends AbstractObjectProperty {

	TextEditorMaxLengthProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		// Null becomes 0 and "20" becomes 20. Text that is not an integer, such as "abc" or "2.5",
		// throws NumberFormatException from Integer.parseInt.
		properties.setMaxLength(value == null ? 0 : Integer.parseInt(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		return properties.getMaxLength();
	}

}
