/*
 * Edits whether a list view column is sortable, converting the editor's value to a boolean on
 * write and returning the metadata flag as a Boolean on read.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

final class ListViewColumnSortableProperty extends AbstractObjectProperty {
	private DesignListViewColumn listViewColumn = null;

	ListViewColumnSortableProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject object) {
		super(propertyEditorFactory, object);
		this.listViewColumn = (DesignListViewColumn) this.o;
	}

	/**
	 * Text other than "true" in any letter case, such as "yes", stores false; a null value fails
	 * on toString.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaListViewColumn) this.listViewColumn.getMetaObject()).setSortable(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public final Object getValue() {
		return ((MetaListViewColumn) this.listViewColumn.getMetaObject()).isSortable();
	}

}
