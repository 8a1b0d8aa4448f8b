/*
 * Property for the status value in the feedback collection of a target object's metaDataMap.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class TargetObjectStatusValueProperty extends AbstractObjectProperty {
	private DataMapTargetObject targetObject;

	TargetObjectStatusValueProperty(DataMapTargetObject targetObject, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.targetObject = targetObject;
	}

	public final void setValue(Object value) {
		// The collection is created on demand before writing; the value is stored as its
		// toString().
		this.targetObject.ensureFeedbackCollection();
		this.targetObject.metaDataMap.getFeedbackCollection().setStatusValue(value.toString());
	}

	public final Object getValue() {
		// With no feedback collection the value reads as "", and reading leaves the map unchanged.
		if (this.targetObject.metaDataMap.getFeedbackCollection() == null) {
			return "";
		}
		return this.targetObject.metaDataMap.getFeedbackCollection().getStatusValue();
	}
}
