/*
 * Maps a grid cell's AsQuery flag to the property editor, reading and writing it on the cell's
 * metadata object rather than on the design cell itself.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

final class GridCellAsQueryProperty extends AbstractObjectProperty {
	
	/**
	 * 网格单元格
	 */
	private DesignGridCell2 cell = null;

	/**
	 * 网格单元格AsQuery属性
	 * 
	 * @param factory
	 * @param o
	 */
	GridCellAsQueryProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
		// The inherited property object is cast once here, so it must be a design grid cell or
		// construction throws ClassCastException.
		this.cell = (DesignGridCell2) this.o;
	}

	/**
	 * 设置网格单元格AsQuery
	 * 
	 * @param value
	 *            网格单元格AsQuery
	 */
	@Override
	public final void setValue(Object value) {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		// Any text other than true, in any case, stores false.
		mc.setAsQuery(Boolean.parseBoolean(value.toString()));
	}

	/**
	 * 获取网格单元格AsQuery
	 * 
	 * @return 网格单元格AsQuery
	 */
	@Override
	public final Object getValue() {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		return mc.isAsQuery();
	}
}
