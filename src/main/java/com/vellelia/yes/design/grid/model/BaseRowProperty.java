/*
 * Abstract base for property entries that pair a design-time grid row with its MetaGridRow,
 * handing the descriptor, editor factory and both objects unchanged to BaseProperty.
 */
package com.vellelia.yes.design.grid.model;

import com.vellelia.yes.design.property.BaseProperty;
import com.vellelia.yes.design.property.IPropertyEditorFactory;
import com.vellelia.yes.design.property.PropertyDescriptor;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

public abstract class BaseRowProperty extends BaseProperty<InDesignGridRow, MetaGridRow> {
	public BaseRowProperty(PropertyDescriptor descriptor, IPropertyEditorFactory editorFactory, InDesignGridRow o, 
			MetaGridRow m) {
		super(descriptor, editorFactory, o, m);
	}
}
