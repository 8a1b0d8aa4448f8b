/*
 * Edits the items dependency string of a check list box. A null input is stored as an empty
 * string, and any other input is stored as its toString text.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;

final class CheckListBoxItemsDependencyProperty extends AbstractObjectProperty {
	/**
	 * Passes null as the editor factory to the base constructor, unlike the sibling properties,
	 * which take a factory from their caller.
	 */
	CheckListBoxItemsDependencyProperty(IPropertyObject o) {
		super(null, o);
	}

	@Override
	public final void setValue(Object object) {
		((MetaCheckListBoxProperties) super.getProperties(o)).setItemsDependency(object == null ? "" : object.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaCheckListBoxProperties) super.getProperties(o)).getItemsDependency();
	}
}
