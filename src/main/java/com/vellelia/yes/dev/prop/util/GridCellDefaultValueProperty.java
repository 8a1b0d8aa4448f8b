/*
 * Edits the plain default value in a grid cell's data binding: setValue creates a binding when the
 * cell lacks one, and getValue returns empty text until a binding exists.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

final class GridCellDefaultValueProperty extends AbstractObjectProperty {
	
	/**
	 * 单元格
	 */
	private DesignGridCell2 cell = null;

	/**
	 * 网格单元格默认值属性
	 * 
	 * @param factory
	 * @param o
	 */
	GridCellDefaultValueProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
		this.cell = (DesignGridCell2) this.o;
	}

	/**
	 * 设置默认值
	 * 
	 * @param value
	 *            默认值
	 */
	@Override
	public final void setValue(Object value) {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		if (mc.getDataBinding() == null) {
			// Without this step the default value could not be stored, because the binding holds
			// it and a new cell may have none.
			mc.setDataBinding(new MetaDataBinding());
		}
		// Null becomes empty text, so clearing the editor stores "" rather than null.
		mc.getDataBinding().setDefaultValue(value == null ? "" : value.toString());
	}

	/**
	 * 获取默认值
	 * 
	 * @return 默认值
	 */
	@Override
	public final Object getValue() {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		MetaDataBinding mb = mc.getDataBinding();
		if (mb == null) {
			return "";
		}
		return mb.getDefaultValue();
	}
}
