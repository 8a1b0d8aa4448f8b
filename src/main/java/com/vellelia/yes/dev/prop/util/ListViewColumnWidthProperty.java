/*
 * Edits a list view column's width on the design column itself, converting the editor value with
 * TypeConvertor.toInteger on write and returning getWidth on read.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;

final class ListViewColumnWidthProperty extends AbstractObjectProperty {

	ListViewColumnWidthProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject object) {
		super(propertyEditorFactory, object);
	}

	/**
	 * Unlike most sibling list view column properties, the width is set on DesignListViewColumn
	 * rather than on its MetaListViewColumn metadata.
	 */
	@Override
	public final void setValue(Object value) {
		((DesignListViewColumn) this.o).setWidth(TypeConvertor.toInteger(value));
	}

	@Override
	public final Object getValue() {
		return ((DesignListViewColumn) this.o).getWidth();
	}

}
