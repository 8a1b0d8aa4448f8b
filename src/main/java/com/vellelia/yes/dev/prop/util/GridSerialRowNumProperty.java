/*
 * Exposes a grid's serial row number flag as a boolean designer property on the MetaGrid given at
 * construction. setValue parses the value's string form, so any text other than "true" in any
 * case, such as "yes" or "1", turns the flag off.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

final class GridSerialRowNumProperty extends BaseComponentProperty {
	/**
	 * Must be a MetaGrid; both accessors cast it on each call.
	 */
	private MetaComponent component = null;

	/**
	 * 构造函数
	 */
	GridSerialRowNumProperty(IPropertyEditorFactory factory, BaseDesignComponent2 jpanel, MetaComponent component) {
		super(factory, jpanel);
		this.component = component;
	}
	
	/**
	 * @return Void
	 */
	@Override
	public final void setValue(Object value) {
		((MetaGrid)component).setSerialRowNum(Boolean.parseBoolean(value.toString()));
	}
	
	/**
	 * @return Object
	 */
	@Override
	public final Object getValue() {
		return ((MetaGrid)component).isSerialRowNum();
	}
}
