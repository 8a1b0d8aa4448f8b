/*
 * Edits the prompt text of a text editor, writing the value's string form into its properties and
 * reading it back unchanged.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;

/**
 * 文本编辑框的提示文本属性
 */
final class TextEditorPromptTextProperty extends AbstractObjectProperty {

	TextEditorPromptTextProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		// value must be non-null since toString is called on it. An empty string is stored as it
		// is.
		properties.setPromptText(value.toString());

	}

	@Override
	public final Object getValue() {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		return properties.getPromptText();
	}

}
