/*
 * Shows a feedback field's data type as a property entry, read from the field's meta column on
 * every call; setValue ignores its argument.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.DataType;

final class FeedbackFieldDataTypeProperty extends AbstractObjectProperty {
	private DataMapFeedbackField field;

	FeedbackFieldDataTypeProperty(DataMapFeedbackField field, IPropertyEditorFactory editorFactory, IPropertyObject owner) {
		super(editorFactory, owner);
		this.field = field;
	}

	@Override
	public final void setValue(Object newValue) {
		
	}

	@Override
	public final Object getValue() {
		// A field without a meta column shows an empty string instead of a data type name.
		if (this.field.metaColumn == null) {
			return "";
		}
		return DataType.toString(this.field.metaColumn.getDataType());
	}
}
