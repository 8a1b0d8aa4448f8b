/*
 * Exposes a grid cell's sort type as a designer property, converting between editor text and the
 * SortType held on the cell's MetaGridCell. setValue parses the value's string form with
 * SortType.parse, and getValue formats the stored type back with SortType.toString, so those two
 * conversions must accept each other's output.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.SortType;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

final class GridCellSortTypeProperty extends AbstractObjectProperty {
	
	private DesignGridCell2 gridCell = null;

	/**
	 * 构造函数
	 */
	GridCellSortTypeProperty(IPropertyEditorFactory factory, IPropertyObject object) {
		super(factory, object);
		// The edited object must be a DesignGridCell2; the cast fails at construction otherwise.
		gridCell = (DesignGridCell2)super.o;
	}
	
	/**
	 * @return Void
	 */
	@Override
	public final void setValue(Object value) {
		((MetaGridCell)gridCell.getMetaObject()).setCellSortType(SortType.parse(value.toString()));
	}
	
	/**
	 * @return Object
	 */
	@Override
	public final Object getValue() {
		// Returns text rather than the SortType itself, the same kind of value setValue accepts.
		return SortType.toString(((MetaGridCell)gridCell.getMetaObject()).getCellSortType());
	}
}
