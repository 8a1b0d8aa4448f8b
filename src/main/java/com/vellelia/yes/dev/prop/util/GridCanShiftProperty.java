/*
 * Bridges the grid's CanShift flag to the property editor: setValue writes into the grid metadata
 * held from construction, and getValue returns that flag as a Boolean.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

final class GridCanShiftProperty extends BaseComponentProperty {
	
	/**
	 * 表格元数据
	 */
	private MetaComponent component;

	/**
	 * 表格CanShift属性
	 * 
	 * @param e
	 * @param c
	 * @param component
	 */
	GridCanShiftProperty(IPropertyEditorFactory e, BaseDesignComponent2 c, MetaComponent component) {
		super(e, c);
		this.component = component;
	}

	/**
	 * 设置表格CanShift值
	 * 
	 * @param value
	 *            值
	 */
	@Override
	public final void setValue(Object value) {
		MetaGrid mc = (MetaGrid) this.component;
		// Boolean.parseBoolean maps only true, ignoring case, to true, so an editor value of TRUE
		// sets the flag while 1 or yes clears it.
		mc.setCanShift(Boolean.parseBoolean(value.toString()));
	}

	/**
	 * 获取表格CanShift值
	 * 
	 * @return 表格CanShift值
	 */
	@Override
	public final Object getValue() {
		MetaGrid mc = (MetaGrid) this.component;
		return mc.canShift();
	}
}
