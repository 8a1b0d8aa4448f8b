/*
 * Toggles a text editor's select-on-focus flag, parsing the flag from the value's text and
 * returning it as a boxed boolean.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;

/**
 * 文本编辑框获得焦点时，是否需要选中文本框的值属性
 */
final class TextEditorSelectOnFocusProperty extends AbstractObjectProperty {

	TextEditorSelectOnFocusProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		// "True" or Boolean.TRUE give true; "1", "yes" or "" give false. A null value is not
		// accepted.
		properties.setSelectOnFocus(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		return properties.isSelectOnFocus();
	}

}
