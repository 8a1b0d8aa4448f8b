/*
 * Edits a text button's case type through strings, using the same helpers as the text-area
 * variant. On write, MetaTextEditor.parseCaseType converts the value's string form. On read,
 * getCaseTypeStr renders the stored value, and MetaTextButtonProperties is looked up on each call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;

final class TextButtonCaseTypeProperty extends AbstractObjectProperty {

	/**
	 * 构造函数
	 */
	TextButtonCaseTypeProperty(IPropertyEditorFactory pe, IPropertyObject o) {
		super(pe, o);
	}

	@Override
	public void setValue(Object value) {
		MetaTextButtonProperties pts = (MetaTextButtonProperties) getProperties(o);
		// value must be non-null since toString is called on it before parsing.
		pts.setCaseType(MetaTextEditor.parseCaseType(value.toString()));
	}

	@Override
	public Object getValue() {
		MetaTextButtonProperties pts = (MetaTextButtonProperties) getProperties(o);
		return MetaTextEditor.getCaseTypeStr(pts.getCaseType());
	}
}
