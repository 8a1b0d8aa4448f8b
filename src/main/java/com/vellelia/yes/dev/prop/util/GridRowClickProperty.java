/*
 * Exposes a grid's row-click script as a designer property on the MetaGrid passed to the
 * constructor. setValue stores the MetaBaseScript only when its content holds text; a null value,
 * null content or empty content all set the row-click entry to null. getValue returns the stored
 * script unchanged.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

final class GridRowClickProperty extends BaseComponentProperty {
	private MetaComponent component = null;

	/**
	 * 构造函数
	 */
	GridRowClickProperty(IPropertyEditorFactory factory, BaseDesignComponent2 jpanel, MetaComponent component) {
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
			metaGrid.setRowClick(null);
		} else {
			// Non-null values must be MetaBaseScript instances; anything else fails at this cast.
			MetaBaseScript script = (MetaBaseScript)value;
			String content = script.getContent();
			// Example: a script whose content is "" clears row-click rather than storing the empty
			// script.
			if (content == null || content.isEmpty()) {
				metaGrid.setRowClick(null);
			} else {
				metaGrid.setRowClick(script);
			}
		}
    }
    
    /**
     * @return Object
     */
    @Override
    public final Object getValue() {
    	return ((MetaGrid)this.component).getRowClick();
    }

}
