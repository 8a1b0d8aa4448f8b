/*
 * Exposes a grid's page size, in rows per page, as an integer property on the component passed to
 * the constructor.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

/**
 * 分页大小
 * 
 *
 */
final class GridPageRowCountProperty extends BaseComponentProperty {

	/**
	 * Grid being edited, cast to MetaGrid each time a value is read or written.
	 */
	private MetaComponent component;
	
	GridPageRowCountProperty(IPropertyEditorFactory editorFactory, BaseDesignComponent2 o, MetaComponent component) {
		super(editorFactory, o);
		this.component = component;
	}

	/**
	 * A null value sets the page size to 0. Otherwise the value's text goes through
	 * Integer.parseInt: 25 or "25" both give 25, while "25.0" or blank text throw
	 * NumberFormatException.
	 */
	@Override
	public final void setValue(Object value) {
		MetaGrid grid = (MetaGrid) this.component;
		grid.setPageRowCount(value == null ? 0 : Integer.parseInt(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaGrid grid = (MetaGrid) this.component;
		return grid.getPageRowCount();
	}

}
