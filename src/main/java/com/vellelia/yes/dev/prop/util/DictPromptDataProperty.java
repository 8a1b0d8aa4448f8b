/*
 * Maps the editor's value to a dictionary control's prompt-data flag, stored on the
 * MetaDictProperties returned for o.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;

final class DictPromptDataProperty extends AbstractObjectProperty {

	DictPromptDataProperty(final IPropertyEditorFactory editorFactory, final IPropertyObject o) {
		super(editorFactory, o);
	}

	/**
	 * The value must be non-null. Only text equal to "true", in any letter case, sets the flag;
	 * anything else clears it.
	 */
	@Override
	public final void setValue(final Object value) {
		((MetaDictProperties) this.getProperties(this.o)).setPromptData(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public final Object getValue() {
		return ((MetaDictProperties) this.getProperties(this.o)).isPromptData();
	}
}
