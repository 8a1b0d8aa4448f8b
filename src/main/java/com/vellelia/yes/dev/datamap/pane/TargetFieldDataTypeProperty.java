/*
 * Read-only property giving a target field's column data type as text, through DataType.toString.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.DataType;

final class TargetFieldDataTypeProperty extends AbstractObjectProperty {
	private DataMapTargetField targetField;

	TargetFieldDataTypeProperty(DataMapTargetField targetField, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.targetField = targetField;
	}

	
	/**
	 * Edits are discarded; the type always follows the metaColumn.
	 */
	public final void setValue(Object value) {

	}

	public final Object getValue() {
		// A field with no metaColumn yields null instead of a type name.
		if (targetField.metaColumn != null)  
			return DataType.toString(targetField.metaColumn.getDataType());
		else 
			return null;
		
	}
}
