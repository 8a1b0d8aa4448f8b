/*
 * Property for the condition stored in the feedback collection of a target object's metaDataMap.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class TargetObjectConditionProperty extends AbstractObjectProperty {
	private DataMapTargetObject targetObject;

	TargetObjectConditionProperty(DataMapTargetObject targetObject, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.targetObject = targetObject;
	}

	public final void setValue(Object value) {
		// ensureFeedbackCollection runs first so that the collection exists before setCondition is
		// called on it.
		this.targetObject.ensureFeedbackCollection();
		this.targetObject.metaDataMap.getFeedbackCollection().setCondition(value.toString());
	}

	public final Object getValue() {
		// A missing feedback collection reads as "". Reading does not create it; only writing a
		// value does.
		if (this.targetObject.metaDataMap.getFeedbackCollection() == null) {
			return "";
		}
		return this.targetObject.metaDataMap.getFeedbackCollection().getCondition();
	}
}
