/*
 * Edits a hyperlink's click script. The script's content decides whether a handler is stored or
 * cleared on the MetaHyperLinkProperties returned for o.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;

final class HyperLinkOnClickProperty extends AbstractObjectProperty {

	HyperLinkOnClickProperty(IPropertyEditorFactory editorFactory, IPropertyObject o) {
		super(editorFactory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaHyperLinkProperties properties = (MetaHyperLinkProperties) getProperties(this.o);
		if (value == null) {
			properties.setOnClick(null);
		} else {
			// A non-null value must be a MetaBaseScript, or the cast throws ClassCastException.
			MetaBaseScript script = (MetaBaseScript) value;
			String content;
			// A script whose content is null or empty is stored as null. A blank script therefore
			// clears the handler, the same as a null value. Only a script with content is kept.
			if ((content = script.getContent()) == null || content.isEmpty()) {
				properties.setOnClick(null);
			} else {
				properties.setOnClick(script);
			}

		}
	}

	@Override
	public final Object getValue() {
		return ((MetaHyperLinkProperties) getProperties(this.o)).getOnClick();
	}
}
