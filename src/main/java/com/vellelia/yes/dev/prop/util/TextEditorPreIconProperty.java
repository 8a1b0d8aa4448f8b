/*
 * Edits a text editor's pre-icon, storing the value's string form and returning the stored string.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;

/**
 * 文本框前置图标
 */
final class TextEditorPreIconProperty extends AbstractObjectProperty {

	TextEditorPreIconProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		// Calls toString directly, so value must be non-null, unlike the TypeConvertor path used
		// by the icon property.
		properties.setPreIcon(value.toString());
	}

	@Override
	public final Object getValue() {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		return properties.getPreIcon();
	}

}
