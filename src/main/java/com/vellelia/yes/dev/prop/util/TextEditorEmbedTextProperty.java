/*
 * Edits the text embedded in a text editor. The value goes through TypeConvertor.toString into the
 * editor's properties, and getValue hands back the stored string.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;

/**
 * 文本框内嵌文本
 */
final class TextEditorEmbedTextProperty extends AbstractObjectProperty {

	TextEditorEmbedTextProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		// Properties are fetched again rather than kept in a field, so the change lands on
		// whatever object getProperties returns for o at this moment.
		properties.setEmbedText(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		return properties.getEmbedText();
	}

}
