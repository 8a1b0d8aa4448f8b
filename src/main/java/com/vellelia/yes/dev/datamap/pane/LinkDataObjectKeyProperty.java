/*
 * Shows the data object key of a link's meta object as a property entry. The meta object must be a
 * MetaFeedback or getValue fails the cast, and setValue discards the value.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.target.MetaFeedback;

final class LinkDataObjectKeyProperty extends AbstractObjectProperty {
	private DataMapLink link;

	LinkDataObjectKeyProperty(DataMapLink link, IPropertyEditorFactory editorFactory, IPropertyObject owner) {
		super(editorFactory, owner);
		this.link = link;
	}

	@Override
	public final void setValue(Object newValue) {
	}

	@Override
	public final Object getValue() {
		return ((MetaFeedback) this.link.getMetaObject()).getDataObjectKey();
	}
}
