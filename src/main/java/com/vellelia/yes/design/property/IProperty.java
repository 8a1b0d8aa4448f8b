/*
 * One editable value, with its descriptor, its editor factory, and value access.
 */
package com.vellelia.yes.design.property;

public interface IProperty {

	PropertyDescriptor getDescriptor();

	IPropertyEditorFactory getEditorFactory();

	Object getValue();

	Object setValue(Object newValue);
}
