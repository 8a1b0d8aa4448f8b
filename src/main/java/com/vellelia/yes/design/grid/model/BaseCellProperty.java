/*
 * Abstract base for property entries that edit a design-time grid cell together with its
 * MetaGridCell; the anonymous subclasses in InDesignGridCell read and write both objects through
 * the inherited o and m.
 */
package com.vellelia.yes.design.grid.model;

import com.vellelia.yes.design.property.BaseProperty;
import com.vellelia.yes.design.property.IPropertyEditorFactory;
import com.vellelia.yes.design.property.PropertyDescriptor;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public abstract class BaseCellProperty extends BaseProperty<InDesignGridCell, MetaGridCell> {
	public BaseCellProperty(PropertyDescriptor descriptor, IPropertyEditorFactory editorFactory, InDesignGridCell o, 
			MetaGridCell m) {
		super(descriptor, editorFactory, o, m);
	}
}
