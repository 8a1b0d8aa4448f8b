/*
 * Exposes a hyperlink's formula URL text to the property editor. It reads and writes it on the
 * MetaHyperLinkProperties that getProperties returns for o.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;

final class HyperLinkFormulaUrlProperty extends AbstractObjectProperty {

	HyperLinkFormulaUrlProperty(IPropertyEditorFactory editorFactory, IPropertyObject o) {
		super(editorFactory, o);
	}

	/**
	 * The value must be non-null because toString is called on it. The text is stored unchanged.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaHyperLinkProperties) this.getProperties(this.o)).setFormulaURL(value.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaHyperLinkProperties) this.getProperties(this.o)).getFormulaURL();
	}
}
