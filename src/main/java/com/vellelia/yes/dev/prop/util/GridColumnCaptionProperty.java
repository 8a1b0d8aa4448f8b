/*
 * Edits a grid column's caption by calling setCaption and getCaption on the design column itself,
 * not on its meta object.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

/**数据源 - 标题类属性*/
final class GridColumnCaptionProperty extends AbstractObjectProperty{
	
	GridColumnCaptionProperty(IPropertyEditorFactory editorFactory, IPropertyObject component){
		super(editorFactory, component);
	};
	/**
	 * The edited object is cast to DesignGridColumn2 on each call, and a null value fails in
	 * toString.
	 */
	public final void setValue(Object value){
		((DesignGridColumn2)this.o).setCaption(value.toString());
	}
	public final Object getValue(){
		return ((DesignGridColumn2)this.o).getCaption();
	}
}
