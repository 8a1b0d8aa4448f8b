/*
 * Read-only property exposing a target object's objectCaption field, read from the object itself,
 * not from its metadata.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class TargetObjectCaptionProperty extends AbstractObjectProperty {
	private DataMapTargetObject targetObject;

	TargetObjectCaptionProperty(DataMapTargetObject targetObject, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.targetObject = targetObject;
	}

	
	/**
	 * Edits are ignored, so objectCaption can only be changed by other code.
	 */
	public final void setValue(Object value) {
		
	}

	public final Object getValue() {
		return this.targetObject.objectCaption;
	}
}
