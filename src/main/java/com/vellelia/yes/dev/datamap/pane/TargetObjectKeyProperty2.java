/*
 * Read-only property exposing a target object's objectKey field.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class TargetObjectKeyProperty2 extends AbstractObjectProperty {
	private DataMapTargetObject targetObject;

	TargetObjectKeyProperty2(DataMapTargetObject targetObject, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.targetObject = targetObject;
	}

	/**
	 * Edits are ignored, so this class cannot change the key from the property sheet.
	 */
	@Override
	public final void setValue(Object value) {
	}

	@Override
	public final Object getValue() {
		// Reads the objectKey kept on the canvas object, not any meta object.
		return this.targetObject.objectKey;
	}
}
