/*
 * Binds a property sheet entry to the MetaQueryDef of a grid row's expand settings. The
 * MetaGridRow is found through the DesignGridRow2 property object on each read and write, not kept
 * in a field.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaRowExpand;

/**
 * Query a grid row expands by, as the query dialog gives it; it is kept in the row's expand
 * settings.
 */
final class GridRowExpandStatementProperty extends AbstractObjectProperty {

	GridRowExpandStatementProperty(IPropertyEditorFactory factory, IPropertyObject row) {
		super(factory, row);
	}

	private MetaGridRow getRow() {
		// The property object must be a DesignGridRow2 whose meta object is a MetaGridRow, or a
		// cast fails on the first read or write.
		return (MetaGridRow) ((DesignGridRow2) this.o).getMetaObject();
	}

	@Override
	public final void setValue(Object value) {
		// Writing goes through ensureRowExpand, while reading uses getRowExpand.
		getRow().ensureRowExpand().setQuery((MetaQueryDef) value);
	}

	@Override
	public final Object getValue() {
		MetaRowExpand rowExpand = getRow().getRowExpand();
		// A row with no expand settings reads as null, and the read creates none.
		return rowExpand == null ? null : rowExpand.getQuery();
	}
}
