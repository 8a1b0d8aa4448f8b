/*
 * Edits a grid cell's value dependency, kept on the cell's data binding. Setting goes through
 * ensureDataBinding so a binding is available to hold the text, and getting returns an empty
 * string when the cell has no binding.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

/**单元格 - 值依赖类属性*/
final class GridCellValueDependencyProperty extends AbstractObjectProperty{
	
	private DesignGridCell2 cell = null;
	
	/**
	 * Only the component is taken; the editor factory passed up is null.
	 */
	GridCellValueDependencyProperty(IPropertyObject component){
		super(null, component);
		this.cell = (DesignGridCell2)this.o;
	};
	public final void setValue(Object value){
		MetaGridCell metaCell = (MetaGridCell)this.cell.getMetaObject();
		MetaDataBinding dataBinding = metaCell.ensureDataBinding();
		dataBinding.setValueDependency(TypeConvertor.toString(value));
	}
	public final Object getValue(){
		MetaGridCell metaCell = (MetaGridCell)this.cell.getMetaObject();
		MetaDataBinding dataBinding = metaCell.getDataBinding();
		// A cell without a binding reads as an empty dependency instead of failing on null.
		if(dataBinding == null){
			return "";
		}
		return dataBinding.getValueDependency();
	}
}
