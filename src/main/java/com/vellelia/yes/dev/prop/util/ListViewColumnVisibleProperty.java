/*
 * Edits a list view column's visibility setting, which the metadata holds as a string, so the
 * editor value is stored through toString and returned as stored without conversion to a boolean.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

final class ListViewColumnVisibleProperty extends AbstractObjectProperty {
	private DesignListViewColumn listViewColumn = null;

	ListViewColumnVisibleProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject object) {
		super(propertyEditorFactory, object);
		// The cast fixes the property object to DesignListViewColumn for the life of this
		// property.
		this.listViewColumn = (DesignListViewColumn) this.o;
	}

	@Override
	public final void setValue(Object value) {
		((MetaListViewColumn) this.listViewColumn.getMetaObject()).setVisible(value.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaListViewColumn) this.listViewColumn.getMetaObject()).getVisible();
	}

}
