/*
 * Edits the column key of a grid cell's data binding, which lives on the cell's metadata; writes
 * create the binding when absent and reads fall back to an empty string when there is none.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

/**
 * 单元格数据绑定列Key属性
 */
final class GridCellColumnKeyProperty extends AbstractObjectProperty {
	
	/**
	 * 单元格
	 */
	private DesignGridCell2 cell = null;

	/**
	 * 网格单元格数据绑定列Key属性
	 * 
	 * @param factory
	 * @param o
	 */
	GridCellColumnKeyProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
		this.cell = (DesignGridCell2) this.o;
	}

	/**
	 * 设置数据绑定的列Key
	 * 
	 * @param value
	 *            数据绑定的列Key
	 */
	@Override
	public final void setValue(Object value) {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		if (mc.getDataBinding() == null) {
			// Lazily creates the binding so the column key has somewhere to live; a later
			// table-key or check-rule edit finds this same binding and reuses it.
			mc.setDataBinding(new MetaDataBinding());
		}
		mc.getDataBinding().setColumnKey(value.toString());
	}

	/**
	 * 获取数据绑定的列Key
	 * 
	 * @return 数据绑定的列Key
	 */
	@Override
	public final Object getValue() {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		MetaDataBinding bb = mc.getDataBinding();
		if (bb == null) {
			// Empty text stands for a cell with no binding.
			return "";
		}
		return bb.getColumnKey();
	}
}
