/*
 * Edits a text area's case type through string values. Writes parse the string with
 * MetaTextEditor.parseCaseType, and reads turn the stored value back with getCaseTypeStr. A value
 * set and then read therefore passes through both conversions.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

final class TextAreaCaseTypeProperty extends AbstractObjectProperty {

	/**
	 * 构造函数
	 */
	TextAreaCaseTypeProperty(IPropertyEditorFactory pe, IPropertyObject o) {
		super(pe, o);
	}

	@Override
	public void setValue(Object value) {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		// The value must be non-null, since toString is called on it before parsing.
		pts.setCaseType(MetaTextEditor.parseCaseType(value.toString()));
	}

	@Override
	public Object getValue() {
		MetaTextAreaProperties pts = (MetaTextAreaProperties) getProperties(o);
		return MetaTextEditor.getCaseTypeStr(pts.getCaseType());
	}
}
