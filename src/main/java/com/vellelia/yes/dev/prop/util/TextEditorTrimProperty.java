/*
 * Toggles a text editor's trim flag, storing a boolean parsed from the value's text and returning
 * it boxed.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;

/**
 * 文本编辑框是否去除首尾空白属性
 */
final class TextEditorTrimProperty extends AbstractObjectProperty {

	TextEditorTrimProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		// Boolean.parseBoolean yields true only for "true" in any letter case, so any other text
		// turns the flag off.
		properties.setTrim(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		return properties.isTrim();
	}

}
