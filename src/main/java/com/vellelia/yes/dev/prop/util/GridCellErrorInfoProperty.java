/*
 * Edits the error message held in a grid cell's data binding; the setter creates the binding on
 * demand, and the getter returns empty text while none exists.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

final class GridCellErrorInfoProperty extends AbstractObjectProperty {
	
	/**
	 * 网格单元格
	 */
	private DesignGridCell2 cell = null;

	/**
	 * 单元格错误提示信息属性
	 * 
	 * @param factory
	 * @param o
	 */
	GridCellErrorInfoProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
		this.cell = (DesignGridCell2) this.o;
	}

	/**
	 * 设置错误提示信息
	 * 
	 * @param value
	 *            错误提示信息
	 */
	@Override
	public final void setValue(Object value) {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		if (mc.getDataBinding() == null) {
			// A cell may start with no binding; creating it here keeps the write from failing on
			// null.
			mc.setDataBinding(new MetaDataBinding());
		}
		mc.getDataBinding().setErrorInfo(value.toString());
	}

	/**
	 * 获取错误提示信息
	 * 
	 * @return 错误提示信息
	 */
	@Override
	public final Object getValue() {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		MetaDataBinding mb = mc.getDataBinding();
		if (mb == null) {
			// Reading does not create a binding, so viewing the property leaves the metadata
			// unchanged.
			return "";
		}
		return mb.getErrorInfo();
	}
}
