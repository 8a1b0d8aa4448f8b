/*
 * Edits a text button's on-click script. The setter treats a null value and a script with null or
 * empty content the same way, clearing the slot to null. Any other script is stored as given, and
 * the getter returns the stored script or null.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;

final class TextButtonOnClickProperty extends AbstractObjectProperty {

	/**
	 * 构造函数
	 */
	TextButtonOnClickProperty(IPropertyEditorFactory pe, IPropertyObject o) {
		super(pe, o);
	}

	@Override
	public void setValue(Object value) {
		MetaTextButtonProperties pps = (MetaTextButtonProperties) getProperties(o);
		if (value == null) {
			pps.setOnClick(null);
			return;
		}

		// A non-null value must be a MetaBaseScript, or this cast throws ClassCastException.
		MetaBaseScript script = (MetaBaseScript) value;
		String str = script.getContent();
		// Blank scripts are dropped rather than stored, so a later getValue returns null instead
		// of an empty script object.
		if (str == null || str.isEmpty()) {
			pps.setOnClick(null);
			return;
		}

		pps.setOnClick(script);
	}

	@Override
	public Object getValue() {
		MetaTextButtonProperties pps = (MetaTextButtonProperties) getProperties(o);
		return pps.getOnClick();
	}
}
