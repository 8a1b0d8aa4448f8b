/*
 * Stores or reads the focus script on the number editor properties that getProperties finds for
 * the edited object. setValue casts the incoming value to MetaBaseScript, and getValue returns
 * whatever script those properties hold.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;

/**
 * Script a number editor runs when it takes the focus.
 */
final class NumberEditorOnFocusProperty extends AbstractObjectProperty {

	NumberEditorOnFocusProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaNumberEditorProperties properties = getProperties(o);
		// Any non-null value that is not a MetaBaseScript fails this cast with ClassCastException;
		// null passes the cast and is handled by the check below.
		MetaBaseScript script = (MetaBaseScript) value;
		// A script with no content is dropped.
		if (script == null || script.getContent() == null || script.getContent().isEmpty()) {
			properties.setOnFocus(null);
		} else {
			properties.setOnFocus(script);
		}
	}

	@Override
	public final Object getValue() {
		MetaNumberEditorProperties properties = getProperties(o);
		return properties.getOnFocus();
	}
}
