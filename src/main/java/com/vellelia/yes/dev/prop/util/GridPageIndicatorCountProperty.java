/*
 * Exposes a grid's page indicator count as an editable designer property, reading and writing it
 * directly on the grid metadata passed in at construction rather than through the design control.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

final class GridPageIndicatorCountProperty extends BaseComponentProperty {
	private MetaComponent metaComponent;

	GridPageIndicatorCountProperty(IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 control,
			MetaComponent metaComponent) {
		super(propertyEditorFactory, control);
		this.metaComponent = metaComponent;
	}

	@Override
	public final void setValue(Object value) {
		MetaGrid metaGrid = (MetaGrid) this.metaComponent;
		// A null value resets the count to 0; otherwise the text is parsed with Integer.parseInt,
		// so "12" becomes 12 and non-numeric text throws NumberFormatException.
		metaGrid.setPageIndicatorCount(value == null ? 0 : Integer.parseInt(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaGrid metaGrid = (MetaGrid) this.metaComponent;
		return metaGrid.getPageIndicatorCount();
	}

}
