/*
 * Exposes a grid's focus-row-changed script as a designer property on the MetaGrid given at
 * construction. setValue treats a null value and a script whose content is null or empty alike:
 * the event is set to null rather than saved as an empty script. getValue returns whatever is
 * stored.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

final class GridFocusRowChangedProperty extends BaseComponentProperty {
	private MetaComponent component = null;

	/**
	 * 构造函数
	 */
	GridFocusRowChangedProperty(IPropertyEditorFactory factory, BaseDesignComponent2 jpanel, MetaComponent component) {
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
			metaGrid.setFocusRowChanged(null);
		} else {
			// Any non-null value must be a MetaBaseScript, or this cast throws ClassCastException.
			MetaBaseScript script = (MetaBaseScript)value;
			String content = script.getContent();
			// Example: a script with content "" sets the focus-row-changed entry to null instead
			// of storing that empty script.
			if (content == null || content.isEmpty()) {
				metaGrid.setFocusRowChanged(null);
			} else {
				metaGrid.setFocusRowChanged(script);
			}
		}
    }
    
    /**
     * @return Object
     */
    @Override
    public final Object getValue() {
    	return ((MetaGrid)this.component).getFocusRowChanged();
    }

}
