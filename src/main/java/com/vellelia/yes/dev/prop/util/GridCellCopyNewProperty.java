/*
 * Exposes a grid cell's copy-new flag as a designer property. The edited object is cast to a
 * design grid cell once, and each get or set reads its current meta object as a MetaGridCell.
 * setValue parses the value's string form, so only "true" in any letter case sets the flag.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

final class GridCellCopyNewProperty extends AbstractObjectProperty {
	
	private DesignGridCell2 gridCell = null;
	
	/**
	 * 构造函数
	 */
	GridCellCopyNewProperty(IPropertyEditorFactory factory, IPropertyObject object) {
		super(factory, object);
		// The object passed in must be a DesignGridCell2, or construction fails here with
		// ClassCastException.
		gridCell = (DesignGridCell2)super.o;
	}
	
	/**
	 * @return Void
	 */
	@Override
	public final void setValue(Object value) {
		((MetaGridCell)gridCell.getMetaObject()).setCopyNew(Boolean.parseBoolean(value.toString()));
	}
	
	/**
	 * @return Object
	 */
	@Override
	public final Object getValue() {
		return ((MetaGridCell)gridCell.getMetaObject()).isCopyNew();
	}
}
