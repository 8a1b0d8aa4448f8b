/*
 * Edits a grid cell's enable dependency text, stored directly on the meta cell with no data
 * binding involved.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

/**单元格 - 可编辑依赖类属性*/
final class GridCellEnableDependencyProperty extends AbstractObjectProperty{
	
	private DesignGridCell2 cell = null;
	
	/**
	 * No editor factory is given; null is passed to the superclass.
	 */
	GridCellEnableDependencyProperty(IPropertyObject component){
		super(null, component);
		this.cell = (DesignGridCell2)this.o;
	};
	public final void setValue(Object value){
		// A null value is stored as an empty string instead of failing in toString.
		String temp = value == null ? "" : value.toString();
		MetaGridCell metaCell = (MetaGridCell)this.cell.getMetaObject();
		metaCell.setEnableDependency(temp);
	}
	public final Object getValue(){
		MetaGridCell metaCell = (MetaGridCell)this.cell.getMetaObject();
		return metaCell.getEnableDependency();
	}
}
