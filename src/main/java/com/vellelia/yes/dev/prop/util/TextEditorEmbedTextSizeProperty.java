/*
 * Holds the size of a text editor's embedded text as an integer, converting whatever the editor
 * supplies with TypeConvertor.toInteger and returning the stored size for display.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;

/**
 * 文本框内嵌文本尺寸
 */
final class TextEditorEmbedTextSizeProperty extends AbstractObjectProperty {

	TextEditorEmbedTextSizeProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		// A value given as text, such as "14", is passed to TypeConvertor.toInteger rather than
		// parsed here.
		properties.setEmbedTextSize(TypeConvertor.toInteger(value));
	}

	@Override
	public final Object getValue() {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		return properties.getEmbedTextSize();
	}

}
