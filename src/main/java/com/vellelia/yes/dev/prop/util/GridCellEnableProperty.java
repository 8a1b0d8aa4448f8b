/*
 * Edits a grid cell's enable setting on its metadata, passing the editor value through as text in
 * both directions.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

final class GridCellEnableProperty extends AbstractObjectProperty {
	
	/**
	 * 单元格
	 */
	private DesignGridCell2 cell = null;

	/**
	 * 可用属性
	 * 
	 * @param factory
	 * @param o
	 */
	GridCellEnableProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
		this.cell = (DesignGridCell2) this.o;
	}

	/**
	 * 设置单元格可用性
	 * 
	 * @param value
	 *            单元格可用性
	 */
	@Override
	public final void setValue(Object value) {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		// Stored as a string, not parsed as a boolean, so whatever text the editor supplies is
		// kept as written, unlike the boolean flags that go through parseBoolean.
		mc.setEnable(value.toString());
	}

	/**
	 * 获取单元格可用性
	 * 
	 * @return 单元格可用性
	 */
	@Override
	public final Object getValue() {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		// Returns the stored text unchanged.
		return mc.getEnable();
	}
}
