/*
 * Reads and writes the group key string of a check list box. The MetaCheckListBoxProperties behind
 * the inherited o is fetched anew on each call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;

final class CheckListBoxGroupKeyProperty extends AbstractObjectProperty {
	CheckListBoxGroupKeyProperty(IPropertyEditorFactory editorFactory, IPropertyObject object) {
		super(editorFactory, object);
	}

	/**
	 * The value must be non-null, since it is turned into text with toString without a check.
	 * Whatever text results is stored unchanged.
	 */
	@Override
	public final void setValue(Object object) {
		((MetaCheckListBoxProperties) super.getProperties(o)).setGroupKey(object.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaCheckListBoxProperties) super.getProperties(o)).getGroupKey();
	}
}
