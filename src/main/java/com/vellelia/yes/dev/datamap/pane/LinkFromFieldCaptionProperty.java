/*
 * Shows the caption of the field a link starts from as a property entry, read on each call;
 * setValue discards the new value, leaving the caption unchanged.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class LinkFromFieldCaptionProperty extends AbstractObjectProperty {
	private DataMapLink link;

	LinkFromFieldCaptionProperty(DataMapLink link, IPropertyEditorFactory editorFactory, IPropertyObject owner) {
		super(editorFactory, owner);
		this.link = link;
	}

	@Override
	public final void setValue(Object newValue) {
	}

	@Override
	public final Object getValue() {
		return this.link.fromField.getCaption();
	}
}
