/*
 * Exposes a grid's extension options collection as a designer property, passing the
 * MetaExtOptCollection object between the editor and the MetaGrid given at construction. A null
 * value clears the options; any other value is cast to MetaExtOptCollection.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOptCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

final class GridExtOptsProperty extends BaseComponentProperty {
	/**
	 * Must be a MetaGrid, since both accessors cast it on every call.
	 */
	private MetaComponent component = null;

	/**
	 * 构造函数
	 */
	GridExtOptsProperty(IPropertyEditorFactory factory, BaseDesignComponent2 jpanel, MetaComponent component) {
		super(factory, jpanel);
		this.component = component;
	}
	
	/**
	 * @return Void
	 */
	@Override
	public final void setValue(Object value) {
		MetaGrid metaGrid = ((MetaGrid)component);
		if(value == null){
			metaGrid.setExtOpts(null);
		} else{
			// Any non-null value of another type fails here with ClassCastException.
			metaGrid.setExtOpts((MetaExtOptCollection)value);
		}
	}

	/**
	 * @return Object
	 */
	@Override
	public final Object getValue() {
		// Returns the stored collection as it is, which is null after a null write.
		return ((MetaGrid)component).getExtOpts();
	}
}
