/*
 * Exposes a grid's row-delete script as a designer property on the MetaGrid given at construction.
 * setValue stores the MetaBaseScript when it has content, and otherwise, for a null value, null
 * content or empty content, sets the row-delete entry to null. getValue returns what the grid
 * holds.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

final class GridRowDeleteProperty extends BaseComponentProperty {
	private MetaComponent component = null;

	/**
	 * 构造函数
	 */
	GridRowDeleteProperty(IPropertyEditorFactory factory, BaseDesignComponent2 jpanel, MetaComponent component) {
		super(factory, jpanel);
		this.component = component;
	}
	
	/**
     * @return Void
     */
    @Override
    public final void setValue(Object value) {
        MetaGrid metaGrid = ((MetaGrid)this.component);
		if (value == null) {
			metaGrid.setRowDelete(null);
		} else {
			// A non-null value of any type other than MetaBaseScript fails at this cast.
			MetaBaseScript script = (MetaBaseScript)value;
			String content = script.getContent();
			// Example: a script with content "" sets row-delete to null instead of storing an
			// empty script.
			if (content == null || content.isEmpty()) {
				metaGrid.setRowDelete(null);
			} else {
				metaGrid.setRowDelete(script);
			}
		}
    }
    
    /**
     * @return Object
     */
    @Override
    public final Object getValue() {
    	return ((MetaGrid)this.component).getRowDelete();
    }
}
