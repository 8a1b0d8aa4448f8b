/*
 * Edits a grid cell's single-select flag, parsing the editor value as a boolean and storing it on
 * the cell's meta object.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

/**单元格 - 单选复选框类属性*/
final class GridCellSingleSelectProperty extends AbstractObjectProperty{
	
	private DesignGridCell2 cell = null;
	
	GridCellSingleSelectProperty(IPropertyEditorFactory editorFactory, IPropertyObject component){
		super(editorFactory, component);
		// The edited object must be a DesignGridCell2; any other object fails with a cast error
		// here at construction.
		this.cell = (DesignGridCell2)this.o;
	};
	public final void setValue(Object value){
		MetaGridCell metaCell = (MetaGridCell)this.cell.getMetaObject();
		// Any text other than "true" in some letter case, such as "yes" or "1", parses to false
		// rather than failing.
		boolean newValue = Boolean.parseBoolean(value.toString());
		metaCell.setSingleSelect(newValue);
	}
	public final Object getValue(){
		MetaGridCell metaCell = (MetaGridCell)this.cell.getMetaObject();
		return metaCell.singleSelect();
	}
}
