/*
 * Edits a list view column's plain default value, kept as a string on the column's
 * MetaListViewColumn metadata through its own setter, apart from the default formula value.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

final class ListViewColumnDefaultValueProperty extends AbstractObjectProperty {

	private DesignListViewColumn listViewColumn = null;

	ListViewColumnDefaultValueProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject object) {
		super(propertyEditorFactory, object);
		this.listViewColumn = (DesignListViewColumn) this.o;
	}

	/**
	 * Non-null input is required since it is stored through toString; getValue returns the stored
	 * string unchanged.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaListViewColumn) this.listViewColumn.getMetaObject()).setDefaultValue(value.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaListViewColumn) this.listViewColumn.getMetaObject()).getDefaultValue();
	}

}
