/*
 * Exposes a grid's selection mode as a string property. The editor supplies and receives text, and
 * SelectionMode.parse and SelectionMode.toString convert between that text and the mode the grid
 * holds.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.SelectionMode;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

/**
 * 
 * 选中模式
 *
 */
final class GridSelectModeProperty extends BaseComponentProperty {

	/**
	 * Component whose selection mode is edited. Both methods cast it to MetaGrid, so it has to be
	 * a grid.
	 */
	private MetaComponent component;
	
	GridSelectModeProperty(IPropertyEditorFactory editorFactory, BaseDesignComponent2 o, MetaComponent component) {
		super(editorFactory, o);
		this.component = component;
	}

	/**
	 * The value must be non-null, because its toString is called directly before parsing. The
	 * parsed mode replaces the grid's current one.
	 */
	@Override
	public final void setValue(Object value) {
		MetaGrid grid = (MetaGrid) this.component;
		grid.setSelectMode(SelectionMode.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaGrid grid = (MetaGrid) this.component;
		return SelectionMode.toString(grid.getSelectMode());
	}

}
