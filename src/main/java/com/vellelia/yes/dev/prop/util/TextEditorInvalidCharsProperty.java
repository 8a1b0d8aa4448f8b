/*
 * Edits the characters a text editor treats as invalid, kept as a single string in its properties.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;

/**
 * 文本编辑框的非法字符属性
 */
final class TextEditorInvalidCharsProperty extends AbstractObjectProperty {

	TextEditorInvalidCharsProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		// The value's string form is stored as given. A null value is not accepted because
		// toString is called on it, while "" is stored as an empty string.
		properties.setInvalidChars(value.toString());

	}

	@Override
	public final Object getValue() {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		return properties.getInvalidChars();
	}

}
