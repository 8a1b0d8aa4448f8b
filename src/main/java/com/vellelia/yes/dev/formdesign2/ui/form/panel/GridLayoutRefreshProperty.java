/*
 * Acts as an action-style property for a grid layout panel. Setting it ignores the supplied value
 * and only asks the component held as o to lay itself out again. Reading it returns that component
 * object itself rather than a stored setting.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;

final class GridLayoutRefreshProperty extends BaseComponentProperty {
	private DesignGridLayoutPanel2 gridLayoutPanel;

	GridLayoutRefreshProperty(DesignGridLayoutPanel2 gridLayoutPanel, IPropertyEditorFactory factory,
			BaseDesignComponent2 component) {
		super(factory, component);
		this.gridLayoutPanel = gridLayoutPanel;
	}

	@Override
	public final void setValue(Object value) {
		((DesignGridLayoutPanel2) this.o).requestLayout();
	}

	@Override
	public final Object getValue() {
		return this.o;
	}
}
