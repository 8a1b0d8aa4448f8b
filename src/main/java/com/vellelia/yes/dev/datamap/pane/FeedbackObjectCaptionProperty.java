/*
 * Exposes a feedback object's caption, taken straight from its objectCaption field, as a property
 * entry; setValue ignores the value passed, so the caption cannot be edited here.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class FeedbackObjectCaptionProperty extends AbstractObjectProperty {
	private DataMapFeedbackObject object;

	FeedbackObjectCaptionProperty(DataMapFeedbackObject object, IPropertyEditorFactory editorFactory, IPropertyObject owner) {
		super(editorFactory, owner);
		this.object = object;
	}

	@Override
	public final void setValue(Object newValue) {
	}

	@Override
	public final Object getValue() {
		return this.object.objectCaption;
	}
}
