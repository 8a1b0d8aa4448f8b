/*
 * Read-only view of a target field's definition, read from its MetaTargetField;
 * TargetFieldDefinitionEditProperty is the editable variant.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;

final class TargetFieldDefinitionProperty extends AbstractObjectProperty {
	private DataMapTargetField targetField;

	TargetFieldDefinitionProperty(DataMapTargetField targetField, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.targetField = targetField;
	}

	/**
	 * Edits are ignored, so neither the meta object nor the field's displayed text changes.
	 */
	@Override
	public final void setValue(Object value) {
	}

	@Override
	public final Object getValue() {
		return ((MetaTargetField) targetField.getMetaObject()).getDefinition();
	}
}
