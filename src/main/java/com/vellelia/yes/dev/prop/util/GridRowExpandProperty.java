/*
 * Exposes a grid row's row-expand definition as a designer property. The row's meta object is
 * passed in apart from the edited property object and cast to MetaGridRow on each access. setValue
 * stores the MetaRowExpand or clears it on null, and getValue returns the stored one.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaRowExpand;

final class GridRowExpandProperty extends AbstractObjectProperty {
	
	/**
	 * Typed as AbstractMetaObject but must be a MetaGridRow; all reads and writes go here, not to
	 * the object handed to the superclass.
	 */
	private AbstractMetaObject gridRow;

	/**
	 * 构造函数
	 */
	GridRowExpandProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject gridRow) {
		super(factory, object);
		this.gridRow = gridRow;
	}
	
	/**
	 * @return Void
	 */
	@Override
	public final void setValue(Object value) {
		// A non-null value must be a MetaRowExpand, or the cast below throws.
		if(value == null){
			((MetaGridRow)gridRow).setRowExpand(null);
		} else{
			((MetaGridRow)gridRow).setRowExpand((MetaRowExpand)value);
		}
	}

	/**
	 * @return Object
	 */
	@Override
	public final Object getValue() {
		return ((MetaGridRow)gridRow).getRowExpand();
	}
}
