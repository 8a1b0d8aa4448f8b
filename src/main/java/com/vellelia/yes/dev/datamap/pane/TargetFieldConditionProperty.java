/*
 * Property-sheet adapter for a target field's condition, stored on the MetaTargetField returned by
 * getMetaObject().
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;

final class TargetFieldConditionProperty extends AbstractObjectProperty {
	private DataMapTargetField targetField;

	TargetFieldConditionProperty(DataMapTargetField targetField, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.targetField = targetField;
	}

	
	/**
	 * The value is stored as value.toString(), so editor values that are not strings are converted
	 * to text; a null value throws a NullPointerException.
	 */
	public final void setValue(Object value) {
		((MetaTargetField) this.targetField.getMetaObject()).setCondition(value.toString());
	}

	public final Object getValue() {
		return ((MetaTargetField) this.targetField.getMetaObject()).getCondition();
	}
}
