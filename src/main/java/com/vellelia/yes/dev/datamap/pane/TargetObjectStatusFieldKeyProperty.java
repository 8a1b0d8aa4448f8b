/*
 * Property for the status field key in the feedback collection of a target object's metaDataMap.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class TargetObjectStatusFieldKeyProperty extends AbstractObjectProperty {
	private DataMapTargetObject targetObject;

	TargetObjectStatusFieldKeyProperty(DataMapTargetObject targetObject, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.targetObject = targetObject;
	}

	public final void setValue(Object value) {
		// The collection is created on demand before writing, so setting a key on a map without
		// feedback adds a feedback collection.
		this.targetObject.ensureFeedbackCollection();
		this.targetObject.metaDataMap.getFeedbackCollection().setStatusFieldKey(value.toString());
	}

	public final Object getValue() {
		// Without a feedback collection the key reads as "", and reading does not create one.
		if (this.targetObject.metaDataMap.getFeedbackCollection() == null) {
			return "";
		}
		return this.targetObject.metaDataMap.getFeedbackCollection().getStatusFieldKey();
	}
}
