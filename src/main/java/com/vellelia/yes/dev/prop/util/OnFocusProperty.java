/*
 * Edits the on-focus script of a number editor's properties. A missing script and a script with no
 * content are both stored as null.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;

final class OnFocusProperty extends AbstractObjectProperty {
	OnFocusProperty(IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject propertyObject) {
		super(propertyEditorFactory, propertyObject);
	}

	@Override
	public final void setValue(Object newValue) {
		MetaNumberEditorProperties properties = (MetaNumberEditorProperties) super
				.getProperties(this.o);
		// Null is handled first, because getContent below would otherwise be called on it.
		if (newValue == null) {
			properties.setOnFocus(null);
			return;
		}
		// Any non-null value must be a MetaBaseScript, or this cast throws a ClassCastException.
		MetaBaseScript script = (MetaBaseScript) newValue;
		String content = script.getContent();
		// a script without content is stored as no script at all
		if ((content == null) || (content.isEmpty())) {
			properties.setOnFocus(null);
			return;
		}
		// Only scripts with non-empty content reach this line. For example, content "" ends above
		// with null stored instead.
		properties.setOnFocus(script);
	}

	@Override
	public final Object getValue() {
		MetaNumberEditorProperties properties = (MetaNumberEditorProperties) super
				.getProperties(this.o);
		// Returns the stored script or null. It never returns an empty-content script that was set
		// through this property.
		return properties.getOnFocus();
	}
}
