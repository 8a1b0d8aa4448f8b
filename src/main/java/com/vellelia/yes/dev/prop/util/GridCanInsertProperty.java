/*
 * Exposes a grid's can-insert flag as a boolean designer property on the MetaGrid given at
 * construction. setValue converts any value through its string form with Boolean.parseBoolean, so
 * only text equal to "true" in any letter case turns insertion on.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

final class GridCanInsertProperty extends BaseComponentProperty {
	/**
	 * Declared as MetaComponent but cast to MetaGrid on every get and set, so it must be a grid.
	 */
	private MetaComponent component = null;

	/**
	 * 构造函数
	 */
	GridCanInsertProperty(IPropertyEditorFactory factory, BaseDesignComponent2 jpanel, MetaComponent component) {
		super(factory, jpanel);
		this.component = component;
	}
	
	/**
	 * @return Void
	 */
	@Override
	public final void setValue(Object value) {
		((MetaGrid)component).setCanInsert(Boolean.parseBoolean(value.toString()));
	}

	/**
	 * @return Object
	 */
	@Override
	public final Object getValue() {
		return ((MetaGrid)component).canInsert();
	}
}
