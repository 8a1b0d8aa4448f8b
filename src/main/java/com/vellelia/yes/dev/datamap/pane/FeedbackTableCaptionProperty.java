/*
 * Exposes a feedback table's caption field as a property entry, read fresh on every getValue call;
 * setValue discards the new value, so the caption is never changed through it.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class FeedbackTableCaptionProperty extends AbstractObjectProperty {
	private DataMapFeedbackTable table;

	FeedbackTableCaptionProperty(DataMapFeedbackTable table, IPropertyEditorFactory editorFactory, IPropertyObject owner) {
		super(editorFactory, owner);
		this.table = table;
	}

	@Override
	public final void setValue(Object newValue) {
	}

	@Override
	public final Object getValue() {
		return this.table.caption;
	}
}
