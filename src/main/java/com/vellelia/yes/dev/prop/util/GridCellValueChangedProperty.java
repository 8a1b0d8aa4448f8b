/*
 * Edits the value-changed action text kept in a grid cell's data binding; the setter creates the
 * binding if absent and turns null into empty text, and the getter reports empty text when no
 * binding exists.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

final class GridCellValueChangedProperty extends AbstractObjectProperty {
	
	/**
	 * 网格单元格
	 */
	private DesignGridCell2 cell = null;

	/**
	 * 网格单元格值改变属性
	 * 
	 * @param factory
	 * @param o
	 */
	GridCellValueChangedProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
		this.cell = (DesignGridCell2) this.o;
	}

	/**
	 * 设置值改变时的操作
	 * 
	 * @param value
	 *            值改变时的操作
	 */
	@Override
	public final void setValue(Object value) {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		if (mc.getDataBinding() == null) {
			// The action is stored on the binding, so a cell without one gets a fresh binding
			// before the write.
			mc.setDataBinding(new MetaDataBinding());
		}
		mc.getDataBinding().setValueChanged(value == null ? "" : value.toString());
	}

	/**
	 * 获取值改变时的操作
	 * 
	 * @return 值改变时的操作
	 */
	@Override
	public final Object getValue() {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		MetaDataBinding mb = mc.getDataBinding();
		if (mb == null) {
			// Reading leaves a binding-less cell untouched.
			return "";
		}
		return mb.getValueChanged();
	}
}
