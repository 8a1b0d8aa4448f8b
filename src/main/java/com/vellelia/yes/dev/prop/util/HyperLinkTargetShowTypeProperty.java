/*
 * Converts a hyperlink's target show type between its stored form and text for the property
 * editor. setValue parses the text with MetaHyperLink.parseTargetShowType, and getValue converts
 * back with getTargetShowTypeStr.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;

final class HyperLinkTargetShowTypeProperty extends AbstractObjectProperty {

	HyperLinkTargetShowTypeProperty(IPropertyEditorFactory editorFactory, IPropertyObject o) {
		super(editorFactory, o);
	}

	/**
	 * The value must be non-null because its toString text is what gets parsed.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaHyperLinkProperties) this.getProperties(this.o))
				.setTargetShowType(MetaHyperLink.parseTargetShowType(value.toString()));
	}

	@Override
	public final Object getValue() {
		return MetaHyperLink.getTargetShowTypeStr(
				((MetaHyperLinkProperties) this.getProperties(this.o)).getTargetShowType());
	}
}
