/*
 * Bridges the grid's row-delete flag to the property editor: setValue writes into the grid
 * metadata given at construction, and getValue reads it back.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

final class GridCanDeleteProperty extends BaseComponentProperty {
	
	private MetaComponent component;

	/**
	 * 列表是否允许整行删除
	 * 
	 * @param e
	 * @param c
	 * @param component
	 */
	GridCanDeleteProperty(IPropertyEditorFactory e, BaseDesignComponent2 c, MetaComponent component) {
		super(e, c);
		this.component = component;
	}

	/**
	 * 设置列表是否允许整行删除
	 */
	@Override
	public final void setValue(Object value) {
		MetaGrid mc = (MetaGrid) this.component;
		// Only the text true, in any letter case, sets the flag; any other text, such as yes or 1,
		// clears it.
		mc.setCanDelete(Boolean.parseBoolean(value.toString()));
	}

	/**
	 * 获取列表是否允许整行删除
	 */
	@Override
	public final Object getValue() {
		MetaGrid mc = (MetaGrid) this.component;
		return mc.canDelete();
	}
}
