/*
 * Exposes a grid cell's cell type as a designer property. setValue parses the value's text with
 * CellType.parse and stores the result twice, on the cell's MetaGridCell and on the design cell
 * itself, so both hold the same type. getValue reads only the meta cell's type and returns it as
 * text through CellType.toString.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.CellType;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

final class GridCellTypeProperty extends AbstractObjectProperty {
	
	private DesignGridCell2 gridCell = null;

	/**
	 * 构造函数
	 */
	GridCellTypeProperty(IPropertyEditorFactory factory, IPropertyObject object) {
		super(factory, object);
		// gridCell and super.o refer to the same object; setValue writes through both references.
		gridCell = (DesignGridCell2)super.o;
	}
	
	/**
	 * @return Void
	 */
	@Override
	public final void setValue(Object value) {
		((MetaGridCell)gridCell.getMetaObject()).setCellType(CellType.parse(value.toString()));
		((DesignGridCell2)super.o).setCellType(CellType.parse(value.toString()));
	}
	
	/**
	 * @return Object
	 */
	@Override
	public final Object getValue() {
		return CellType.toString(((MetaGridCell)gridCell.getMetaObject()).getCellType());
	}
}
