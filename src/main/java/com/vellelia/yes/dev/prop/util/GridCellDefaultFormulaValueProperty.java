/*
 * Edits the default-value formula stored in a grid cell's data binding, creating the binding
 * through ensureDataBinding on write and reporting empty text when the cell has none.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

final class GridCellDefaultFormulaValueProperty extends AbstractObjectProperty {
	
	/**
	 * 单元格
	 */
	private DesignGridCell2 cell = null;

	/**
	 * The property object passed in must be a design grid cell; it is cast once and kept for both
	 * accessors.
	 */
	GridCellDefaultFormulaValueProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
		this.cell = (DesignGridCell2) this.o;
	}

	/**
	 * 设置默认值公式
	 * 
	 * @param value
	 *            默认值公式
	 */
	@Override
	public final void setValue(Object value) {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		// A null editor value is stored as empty text rather than null.
		mc.ensureDataBinding().setDefaultFormulaValue(value == null ? "" : value.toString());
	}

	/**
	 * 获取默认值公式
	 * 
	 * @return 默认值公式
	 */
	@Override
	public final Object getValue() {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		MetaDataBinding mb = mc.getDataBinding();
		if (mb == null) {
			return "";
		}
		return mb.getDefaultFormulaValue();
	}
}
