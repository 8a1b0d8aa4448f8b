/*
 * Edits whether a grid cell is a select cell. Turning the flag on also blanks the column key of
 * the cell's existing data binding, so a selected cell ends up with an empty column key.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

/**单元格 - 是否被选中类属性*/
final class GridCellSelectProperty extends AbstractObjectProperty{
	
	private DesignGridCell2 cell = null;
	
	GridCellSelectProperty(IPropertyEditorFactory editorFactory, IPropertyObject component){
		super(editorFactory, component);
		this.cell = (DesignGridCell2)this.o;
	};
	public final void setValue(Object value){
		MetaGridCell metaCell = (MetaGridCell)this.cell.getMetaObject();
		// Boolean.parseBoolean yields true only for the text "true" in any letter case; any other
		// text, including an empty string, gives false.
		boolean newValue = Boolean.parseBoolean(value.toString());
		if(newValue == true){
			MetaDataBinding dataBinding = metaCell.getDataBinding();
			// Only an existing binding is touched; none is created, and turning the flag off
			// leaves the column key unchanged.
			if(dataBinding != null){
				dataBinding.setColumnKey("");
			}	
		}
		metaCell.setSelect(newValue);
	}
	public final Object getValue(){
		MetaGridCell metaCell = (MetaGridCell)this.cell.getMetaObject();
		return metaCell.isSelect();
	}
}
