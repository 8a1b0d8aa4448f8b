/*
 * Binds a link's negative flag to a property entry, reading and writing it on the link's meta
 * object, which must be a MetaSourceField.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;

final class LinkNegativeProperty extends AbstractObjectProperty {
	private DataMapLink link;

	LinkNegativeProperty(DataMapLink link, IPropertyEditorFactory editorFactory, IPropertyObject owner) {
		super(editorFactory, owner);
		this.link = link;
	}

	/**
	 * Only text equal to true, ignoring case, sets the flag; anything else clears it, and a null
	 * value fails on toString.
	 */
	@Override
	public final void setValue(Object newValue) {
		((MetaSourceField) this.link.getMetaObject()).setNegtive(Boolean.parseBoolean(newValue.toString()));
	}

	@Override
	public final Object getValue() {
		return ((MetaSourceField) this.link.getMetaObject()).isNegtive();
	}
}
