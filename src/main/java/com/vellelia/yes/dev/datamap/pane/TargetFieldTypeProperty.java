/*
 * Read-only property showing a target field's type from its MetaTargetField.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.source.FieldType;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;

final class TargetFieldTypeProperty extends AbstractObjectProperty {
	private DataMapTargetField targetField;

	TargetFieldTypeProperty(DataMapTargetField targetField, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.targetField = targetField;
	}

	
	/**
	 * Edits are ignored; the type shown comes only from the meta object.
	 */
	public final void setValue(Object value) {
	}

	public final Object getValue() {
		// The raw type goes through FieldType.formatTypeString, so the sheet shows that formatted
		// text, not the stored value.
		return FieldType.formatTypeString(((MetaTargetField) targetField.getMetaObject()).getType());
	}
}
