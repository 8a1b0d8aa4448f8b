/*
 * Shows the caption of the field a link points to as a property entry, read on each call; setValue
 * discards its argument, so the caption is never edited through it.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class LinkToFieldCaptionEditorProperty extends AbstractObjectProperty {
	private DataMapLink link;

	LinkToFieldCaptionEditorProperty(DataMapLink link, IPropertyEditorFactory editorFactory, IPropertyObject owner) {
		super(editorFactory, owner);
		this.link = link;
	}

	@Override
	public final void setValue(Object newValue) {				
	}

	@Override
	public final Object getValue() {
		return this.link.toField.getCaption();
	}
}
