/*
 * Exposes a grid's adaptive column width flag as an editable property, reading and writing it on
 * the meta grid passed to the constructor rather than on the design component.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

/**Grid - 自适应列宽属性*/
final class GridBestWidthProperty extends BaseComponentProperty{

	/**
	 * Held as MetaComponent but cast to MetaGrid on each get and set, so it must be a grid.
	 */
	private MetaComponent grid;
	
	GridBestWidthProperty(IPropertyEditorFactory factory, BaseDesignComponent2 component, MetaComponent mc){
		super(factory, component);
		this.grid = mc;
	};
	public final void setValue(Object value){
		((MetaGrid)this.grid).setBestWidth(Boolean.parseBoolean(value.toString()));
	}
	public final Object getValue(){
		return ((MetaGrid)this.grid).getBestWidth();
	}
}
