/*
 * Edits whether a grid hides its group columns while cells are edited, reading and writing a
 * boolean flag on the MetaGrid supplied at construction.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

// 表格属性“格子编辑列组是否隐藏”
final class GridHideGroupEditingProperty extends BaseComponentProperty {

	/**
	 * Meta object supplied separately from the design component; both accessors cast it to
	 * MetaGrid on each call.
	 */
	private MetaComponent component;

	GridHideGroupEditingProperty(IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 component, MetaComponent metaComponent) {
		super(propertyEditorFactory, component);
		this.component = metaComponent;
	}

	/**
	 * Boolean.parseBoolean yields true only for "true" in any letter case, so "TRUE" gives true
	 * and "yes" or "1" give false. value must be non-null.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaGrid) component).setHideGroup4Editing(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public final Object getValue() {
		return ((MetaGrid) component).isHideGroup4Editing();
	}

}
