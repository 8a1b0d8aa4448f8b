/*
 * Edits whether a grid cell is required: the flag is written into the cell's data binding, created
 * if missing, but read back through the metadata's own isRequired.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

final class GridCellRequiredProperty extends AbstractObjectProperty {
	
	private DesignGridCell2 cell = null;

	/**
	 * 单元格是否必填属性
	 * 
	 * @param factory
	 * @param o
	 */
	GridCellRequiredProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
		this.cell = (DesignGridCell2) this.o;
	}

	/**
	 * 设置单元格是否必填
	 * 
	 * @param value
	 *            单元格是否必填
	 */
	@Override
	public final void setValue(Object value) {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		if (mc.getDataBinding() == null) {
			// Creating the binding first gives the flag a place to live on a cell that had none.
			mc.setDataBinding(new MetaDataBinding());
		}
		// Only the text true, in any case, marks the cell required; false, empty or other text
		// stores false.
		mc.getDataBinding().setRequired(Boolean.parseBoolean(value.toString()));
	}

	/**
	 * 获取是否必填
	 * 
	 * @return 是否必填
	 */
	@Override
	public final Object getValue() {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		return mc.isRequired();
	}
}
