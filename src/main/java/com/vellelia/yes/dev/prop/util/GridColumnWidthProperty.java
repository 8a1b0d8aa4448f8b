/*
 * Edits a grid column's width through setWidth and getWidth on the design column itself.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;

/**数据源 - 列宽属性*/
final class GridColumnWidthProperty extends AbstractObjectProperty{
	
	GridColumnWidthProperty(IPropertyEditorFactory factory, IPropertyObject column){
		super(factory, column);
	};
	/**
	 * TypeConvertor.toInteger turns the editor value into the integer width, and this.o is cast to
	 * DesignGridColumn2 on each call.
	 */
	public final void setValue(Object value){
		((DesignGridColumn2)this.o).setWidth(TypeConvertor.toInteger(value));
	}
	public final Object getValue(){
		return ((DesignGridColumn2)this.o).getWidth();
	}
}
