/*
 * Edits a grid column's formula caption on a meta column handed in separately from the edited
 * component, so reads and writes do not go through the component.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

/**数据源 - 公式标题类属性*/
final class GridColumnFormulaCaptionProperty extends AbstractObjectProperty{
	
	/**
	 * Stored as AbstractMetaObject and cast to MetaGridColumn on each access; any other meta type
	 * fails there.
	 */
	private AbstractMetaObject column;
	
	GridColumnFormulaCaptionProperty(IPropertyEditorFactory editorFactory, IPropertyObject component, AbstractMetaObject column){
		super(editorFactory, component);
		this.column = column;
	};
	/**
	 * A null value fails in toString.
	 */
	public final void setValue(Object value){
		((MetaGridColumn)this.column).setFormulaCaption(value.toString());
	}
	public final Object getValue(){
		return ((MetaGridColumn)this.column).getFormulaCaption();
	}
}
