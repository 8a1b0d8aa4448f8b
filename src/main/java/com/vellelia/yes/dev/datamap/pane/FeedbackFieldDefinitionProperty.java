/*
 * Presents a feedback field's definition as a property entry, read from the wrapped field each
 * time getValue runs; setValue discards the new value, so the definition cannot be changed through
 * this entry.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class FeedbackFieldDefinitionProperty extends AbstractObjectProperty {
	private DataMapFeedbackField field;

	FeedbackFieldDefinitionProperty(DataMapFeedbackField field, IPropertyEditorFactory editorFactory, IPropertyObject owner) {
		super(editorFactory, owner);
		this.field = field;
	}

	@Override
	public final void setValue(Object newValue) {
	}

	@Override
	public final Object getValue() {
		return this.field.getDefinition();
	}
}
