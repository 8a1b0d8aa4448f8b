/*
 * Edits the default formula value of a list view column, storing the value as text on the column's
 * MetaListViewColumn metadata.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

final class ListViewColumnDefaultFormulaValueProperty extends AbstractObjectProperty {

	private DesignListViewColumn listViewColumn = null;

	ListViewColumnDefaultFormulaValueProperty(IPropertyEditorFactory propertyEditorFactory,
			IPropertyObject iPropertyObject) {
		super(propertyEditorFactory, iPropertyObject);
		// Cast up front, so the property object must be a DesignListViewColumn; getMetaObject is
		// called again on every get and set rather than cached.
		this.listViewColumn = (DesignListViewColumn) this.o;
	}

	/**
	 * Stores the value's toString, so non-null input is required.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaListViewColumn) this.listViewColumn.getMetaObject()).setDefaultFormulaValue(value.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaListViewColumn) this.listViewColumn.getMetaObject()).getDefaultFormulaValue();
	}

}
