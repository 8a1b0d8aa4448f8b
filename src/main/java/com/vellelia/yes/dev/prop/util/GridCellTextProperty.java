/*
 * Edits the display text of a design grid cell directly on the cell object, not on its metadata.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class GridCellTextProperty extends AbstractObjectProperty {
	
	/**
	 * 列表单元格文本属性
	 * 
	 * @param factory
	 * @param o
	 */
	GridCellTextProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	/**
	 * The property object is cast on each call, so it must be a design grid cell whenever the
	 * editor reads or writes.
	 */
	@Override
	public final void setValue(Object value) {
		((DesignGridCell2) this.o).setText(value.toString());
	}

	@Override
	public final Object getValue() {
		return ((DesignGridCell2) this.o).getText();
	}
}
