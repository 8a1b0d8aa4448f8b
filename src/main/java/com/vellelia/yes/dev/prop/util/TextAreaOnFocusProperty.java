/*
 * Edits a text area's on-focus script. The setter normalizes blank input: a null value, or a
 * script whose content is null or empty, clears the slot to null. Any other script object is
 * stored as given, and the getter returns whatever is stored.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

final class TextAreaOnFocusProperty extends AbstractObjectProperty {

	/**
	 * 构造函数
	 */
	TextAreaOnFocusProperty(IPropertyEditorFactory pe, IPropertyObject o) {
		super(pe, o);
	}

	@Override
	public void setValue(Object value) {
		MetaTextAreaProperties pps = (MetaTextAreaProperties) getProperties(o);
		if (value == null) {
			pps.setOnFocus(null);
			return;
		}

		// A non-null value must be a MetaBaseScript, or the cast throws ClassCastException.
		MetaBaseScript script = (MetaBaseScript) value;
		String str = script.getContent();
		// An empty script is never kept, so after setting one getValue returns null rather than a
		// script with no content.
		if (str == null || str.isEmpty()) {
			pps.setOnFocus(null);
			return;
		}

		pps.setOnFocus(script);
	}

	@Override
	public Object getValue() {
		MetaTextAreaProperties pps = (MetaTextAreaProperties) getProperties(o);
		return pps.getOnFocus();
	}
}
