/*
 * Binds the query definition of a check list box to a property editor. The MetaQueryDef object is
 * handed through unchanged in both directions, with the properties object looked up from the
 * inherited o.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;

final class CheckListBoxQueryDefProperty extends AbstractObjectProperty {

	CheckListBoxQueryDefProperty(IPropertyEditorFactory editorFactory, IPropertyObject object) {
		super(editorFactory, object);
	}

	/**
	 * Null clears the query definition. A non-null value must be a MetaQueryDef, or the cast
	 * throws ClassCastException and nothing is stored.
	 */
	@Override
	public final void setValue(Object object) {
		if (object == null) {
			((MetaCheckListBoxProperties) super.getProperties(o)).setQueryDef(null);
		} else {
			((MetaCheckListBoxProperties) super.getProperties(o)).setQueryDef((MetaQueryDef) object);
		}
	}

	@Override
	public final Object getValue() {
		return ((MetaCheckListBoxProperties) super.getProperties(o)).getQueryDef();
	}
}
