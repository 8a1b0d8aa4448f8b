/*
 * Exposes a text editor's input method options as text. setValue converts with
 * EditorImeOptions.parse and getValue converts back with EditorImeOptions.toString, so the stored
 * form and the editor's string form stay paired.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.EditorImeOptions;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;

/**
 * 文本框输入法选项属性
 */
final class TextEditorImeOptionsProperty extends AbstractObjectProperty {

	TextEditorImeOptionsProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		// value must be non-null because its toString is parsed.
		properties.setImeOptions(EditorImeOptions.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		return EditorImeOptions.toString(properties.getImeOptions());
	}

}
