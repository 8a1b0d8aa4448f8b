/*
 * Reads and writes the global items string of a check list box. The properties object is looked up
 * from the inherited o by the base class on each call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;

final class CheckListBoxGlobalItemsProperty extends AbstractObjectProperty {
	CheckListBoxGlobalItemsProperty(IPropertyEditorFactory editorFactory, IPropertyObject object) {
		super(editorFactory, object);
	}

	/**
	 * Expects a non-null value, because toString is called on it directly. An empty string is
	 * stored as it is.
	 */
	@Override
	public final void setValue(Object object) {
		((MetaCheckListBoxProperties) super.getProperties(o)).setGlobalItems(object.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaCheckListBoxProperties) super.getProperties(o)).getGlobalItems();
	}
}
