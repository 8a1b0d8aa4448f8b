/*
 * Editable definition property of a target field. setValue stores the new definition on the
 * MetaTargetField, in the field's definition cache and in its text node. It then shortens the
 * displayed text until it fits the field.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;

final class TargetFieldDefinitionEditProperty extends AbstractObjectProperty {
	private DataMapTargetField targetField;

	TargetFieldDefinitionEditProperty(DataMapTargetField targetField, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
		super(editorFactory, propertyObject);
		this.targetField = targetField;
	}

	@Override
	public final void setValue(Object value) {
		((MetaTargetField) targetField.getMetaObject()).setDefinition(value.toString());
		// The full text is set first, so the width test below starts from the untruncated string.
		targetField.text.setText(value.toString());
		targetField.definition = value.toString();
		
		// shorten the displayed text until it fits into the field width
		int wordLength = value.toString().length();
		// While the text at the field's height plus a 4.0 margin is wider than width, the text is
		// reset to a shorter prefix, one character shorter each pass. The loop stops when the text
		// fits or wordLength reaches 0. Only the display is cut; the stored definition stays
		// whole.
		while(wordLength>0 && targetField.text.prefWidth(targetField.height) + 4.0 > targetField.width ) {
			targetField.text.setText(value.toString().substring(0, wordLength));
			--wordLength;
		}
		
	}

	@Override
	public final Object getValue() {
		return ((MetaTargetField) targetField.getMetaObject()).getDefinition();
	}
}
