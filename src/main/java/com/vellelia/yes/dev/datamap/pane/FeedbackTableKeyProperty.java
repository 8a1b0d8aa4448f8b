/*
 * Presents the key of the feedback table's meta table as a property entry, read on every getValue
 * call; setValue does nothing, so the key stays as stored.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class FeedbackTableKeyProperty extends AbstractObjectProperty {
	private DataMapFeedbackTable table;

	FeedbackTableKeyProperty(DataMapFeedbackTable table, IPropertyEditorFactory editorFactory, IPropertyObject owner) {
		super(editorFactory, owner);
		this.table = table;
	}

	@Override
	public final void setValue(Object newValue) {
	}

	@Override
	public final Object getValue() {
		return this.table.metaFeedbackTable.getKey();
	}
}
