/*
 * Exposes a grid cell's merge flag as a designer property. The edited object is kept as a design
 * grid cell, and the MetaGridCell is fetched from it on every call. setValue parses the value's
 * text as a boolean, so any text but "true" in some case clears the flag.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

final class GridCellMergeProperty extends AbstractObjectProperty {
	
	private DesignGridCell2 gridCell = null;

	/**
	 * 构造函数
	 */
	GridCellMergeProperty(IPropertyEditorFactory factory, IPropertyObject object) {
		super(factory, object);
		// The cast runs once at construction, so a non-grid-cell object fails here rather than on
		// first edit.
		gridCell = (DesignGridCell2)super.o;
	}
	
	/**
	 * @return Void
	 */
	@Override
	public final void setValue(Object value) {
		((MetaGridCell)gridCell.getMetaObject()).setMerge(Boolean.parseBoolean(value.toString()));
	}
	
	/**
	 * @return Object
	 */
	@Override
	public final Object getValue() {
		// The meta object is fetched on each call rather than stored, so reads follow whatever the
		// design cell returns at that moment.
		return ((MetaGridCell)gridCell.getMetaObject()).isMerge();
	}
}
