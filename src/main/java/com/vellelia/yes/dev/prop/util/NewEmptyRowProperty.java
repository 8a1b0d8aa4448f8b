/*
 * Edits the new-empty-row setting of a grid component as a string. Unlike the form-level
 * properties, it extends BaseComponentProperty and keeps the MetaComponent it was built with. Each
 * get and set casts that component to MetaGrid, so it works only for grid components; any other
 * component throws ClassCastException on first use, not at construction.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

final class NewEmptyRowProperty extends BaseComponentProperty {
	private MetaComponent component;

	NewEmptyRowProperty(IPropertyEditorFactory factory, BaseDesignComponent2 bdc, MetaComponent component) {
		super(factory, bdc);
		this.component = component;
	}

	/**
	 * Stores value.toString() as given, so a null value throws.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaGrid) this.component).setNewEmptyRow(value.toString());
	}

	@Override
	public final Object getValue() {
		// Returns the stored string as is.
		return ((MetaGrid) this.component).getNewEmptyRow();
	}
}
