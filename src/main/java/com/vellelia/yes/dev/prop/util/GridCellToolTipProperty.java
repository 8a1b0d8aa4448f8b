/*
 * Edits a grid cell's tooltip stored straight on the cell metadata; since no data binding is
 * involved, there is nothing to create before writing.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

/**
 * 单元格ToolTip属性
 */
final class GridCellToolTipProperty extends AbstractObjectProperty {
	
	/**
	 * 对象
	 */
	private DesignGridCell2 cell = null;

	/**
	 * 网格单元格ToolTip属性
	 * 
	 * @param factory
	 * @param o
	 */
	GridCellToolTipProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
		// Cast once; the property object must be a design grid cell.
		this.cell = (DesignGridCell2) this.o;
	}

	/**
	 * 设置网格单元格ToolTip
	 * 
	 * @param value
	 *            网格单元格ToolTip
	 */
	@Override
	public final void setValue(Object value) {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		// Null from the editor is stored as empty text, so clearing the field removes the tooltip
		// text without storing null.
		mc.setToolTip(value == null ? "" : value.toString());
	}

	/**
	 * 获取网格单元格ToolTip
	 * 
	 * @return 网格单元格ToolTip
	 */
	@Override
	public final Object getValue() {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		return mc.getToolTip();
	}
}
