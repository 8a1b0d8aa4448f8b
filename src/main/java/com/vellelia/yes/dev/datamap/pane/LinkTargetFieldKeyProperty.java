/*
 * Exposes the target field key stored on a link's meta object, which must be a MetaSourceField, as
 * a property entry read on every call; setValue does nothing with its argument.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;

final class LinkTargetFieldKeyProperty extends AbstractObjectProperty {
	private DataMapLink link;

	LinkTargetFieldKeyProperty(DataMapLink link, IPropertyEditorFactory editorFactory, IPropertyObject owner) {
		super(editorFactory, owner);
		this.link = link;
	}

	@Override
	public final void setValue(Object newValue) {
	}

	@Override
	public final Object getValue() {
		return ((MetaSourceField) this.link.getMetaObject()).getTargetFieldKey();
	}
}
