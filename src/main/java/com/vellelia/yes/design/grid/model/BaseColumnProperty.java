/*
 * Abstract base for property entries that pair a design-time grid column with its MetaGridColumn,
 * handing the descriptor, editor factory and both objects unchanged to BaseProperty.
 */
package com.vellelia.yes.design.grid.model;

import com.vellelia.yes.design.property.BaseProperty;
import com.vellelia.yes.design.property.IPropertyEditorFactory;
import com.vellelia.yes.design.property.PropertyDescriptor;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

public abstract class BaseColumnProperty extends BaseProperty<InDesignGridColumn, MetaGridColumn> {
	public BaseColumnProperty(PropertyDescriptor descriptor, IPropertyEditorFactory editorFactory, InDesignGridColumn o, 
			MetaGridColumn m) {
		super(descriptor, editorFactory, o, m);
	}
}
