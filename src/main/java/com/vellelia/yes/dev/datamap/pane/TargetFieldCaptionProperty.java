/*
 * Read-only property showing a target field's caption, taken from its metaColumn.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class TargetFieldCaptionProperty extends AbstractObjectProperty {
	private DataMapTargetField targetField;

	TargetFieldCaptionProperty(DataMapTargetField targetField, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.targetField = targetField;
	}

	
	/**
	 * Edits are ignored; the caption comes only from metaColumn.
	 */
	public final void setValue(Object value) {

	}

	public final Object getValue() {
		// A field with no metaColumn shows null instead of throwing.
		if (targetField.metaColumn != null)  
			return targetField.metaColumn.getCaption();
		else 
			return null;
		
	}
}
