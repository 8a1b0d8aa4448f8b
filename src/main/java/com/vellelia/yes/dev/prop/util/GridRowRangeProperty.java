/*
 * Exposes a grid's row range string as a designer property, passing text straight between the
 * property editor and the grid metadata given at construction.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

final class GridRowRangeProperty extends BaseComponentProperty {
	private MetaComponent metaComponent;

	GridRowRangeProperty(IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 control,
			MetaComponent metaComponent) {
		super(propertyEditorFactory, control);
		this.metaComponent = metaComponent;
	}

	@Override
	public final void setValue(Object value) {
		MetaGrid metaGrid = (MetaGrid) metaComponent;
		// The value must be non-null because it is converted with toString; getValue returns
		// whatever string the metadata holds.
		metaGrid.setRowRange(value.toString());
	}

	@Override
	public final Object getValue() {
		MetaGrid metaGrid = (MetaGrid) metaComponent;
		return metaGrid.getRowRange();
	}

}
