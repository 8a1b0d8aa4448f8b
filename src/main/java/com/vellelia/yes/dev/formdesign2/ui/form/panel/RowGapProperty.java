/*
 * Exposes the row gap of a fluid table layout panel, written to and read from the
 * MetaFluidTableLayoutPanel metadata of the constructor's panel. It requests no layout after a
 * change, so any redraw depends on the caller.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaFluidTableLayoutPanel;

final class RowGapProperty extends BaseComponentProperty {
	private DesignFluidTableLayoutPanel2 fluidLayoutPanel;

	RowGapProperty(DesignFluidTableLayoutPanel2 fluidTableLayoutPanel, IPropertyEditorFactory factory,
			BaseDesignComponent2 component) {
		super(factory, component);
		this.fluidLayoutPanel = fluidTableLayoutPanel;
	}

	/**
	 * A null value becomes 0; other values must be whole-number text, such as "4", or
	 * Integer.parseInt throws NumberFormatException.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaFluidTableLayoutPanel) this.fluidLayoutPanel.metaObject)
				.setRowGap(value == null ? 0 : Integer.parseInt(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaFluidTableLayoutPanel panel = (MetaFluidTableLayoutPanel) this.fluidLayoutPanel.metaObject;
		return panel.getRowGap();
	}
}
