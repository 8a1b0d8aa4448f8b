/*
 * Edits a grid cell's background color by writing the value's string form to the cell's meta
 * object and reading it back from there.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

/**单元格 - 后景色类属性*/
final class GridCellBackColorProperty extends AbstractObjectProperty{
	
	/**
	 * Cast once in the constructor; getMetaObject is called on every get and set, so whatever meta
	 * cell it returns at that moment is used.
	 */
	private DesignGridCell2 cell = null;
	
	GridCellBackColorProperty(IPropertyEditorFactory editorFactory, IPropertyObject component){
		super(editorFactory, component);
		this.cell = (DesignGridCell2)this.o;
	};
	/**
	 * The value must not be null, since toString is called on it, and the color text is stored
	 * without any format check.
	 */
	public final void setValue(Object value){
		MetaGridCell metaCell = (MetaGridCell)this.cell.getMetaObject();
		metaCell.setBackColor(value.toString());
	}
	public final Object getValue(){
		MetaGridCell metaCell = (MetaGridCell)this.cell.getMetaObject();
		return metaCell.getBackColor();
	}
}
