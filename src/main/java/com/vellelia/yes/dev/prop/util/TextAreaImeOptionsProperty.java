/*
 * Edits a text area's IME options through strings. Writes parse the value's string form with
 * EditorImeOptions.parse. Reads format the stored options back with EditorImeOptions.toString, so
 * the editor only deals in text.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.EditorImeOptions;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

final class TextAreaImeOptionsProperty extends AbstractObjectProperty {

	/**
	 * 构造函数
	 */
	TextAreaImeOptionsProperty(IPropertyEditorFactory pe, IPropertyObject o) {
		super(pe, o);
	}

	@Override
	public void setValue(Object value) {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		// value must be non-null because toString is called on it before parsing.
		pts.setImeOptions(EditorImeOptions.parse(value.toString()));
	}

	@Override
	public Object getValue() {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		return EditorImeOptions.toString(pts.getImeOptions());
	}
}
