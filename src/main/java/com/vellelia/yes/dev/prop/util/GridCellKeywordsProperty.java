/*
 * Edits the keywords of a grid cell, stored directly on the cell's metadata rather than in its
 * data binding, so no binding has to exist.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

/**
 * 单元格关键字属性
 */
final class GridCellKeywordsProperty extends AbstractObjectProperty {
	
	/**
	 * 单元格
	 */
	private DesignGridCell2 cell = null;

	/**
	 * 网格单元格关键字属性
	 * 
	 * @param factory
	 * @param o
	 */
	GridCellKeywordsProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
		// The cast fixes the property object as a design grid cell for the life of this property.
		this.cell = (DesignGridCell2) this.o;
	}

	/**
	 * 设置单元格关键字
	 * 
	 * @param value
	 *            单元格关键字
	 */
	@Override
	public final void setValue(Object value) {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		// A null editor value is saved as empty text.
		mc.setKeywords(value == null ? "" : value.toString());
	}

	/**
	 * 获取单元格关键字
	 * 
	 * @return 单元格关键字
	 */
	@Override
	public final Object getValue() {
		MetaGridCell mc = (MetaGridCell) this.cell.getMetaObject();
		return mc.getKeywords();
	}
}
