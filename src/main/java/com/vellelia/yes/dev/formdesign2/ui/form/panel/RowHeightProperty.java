/*
 * Edits a fluid table layout panel's row height through the design component held as o, rather
 * than through its metadata as the gap and repeat properties do.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;

final class RowHeightProperty extends BaseComponentProperty {
	private DesignFluidTableLayoutPanel2 fluidLayoutPanel;

	RowHeightProperty(DesignFluidTableLayoutPanel2 fluidTableLayoutPanel, IPropertyEditorFactory factory,
			BaseDesignComponent2 component) {
		super(factory, component);
		this.fluidLayoutPanel = fluidTableLayoutPanel;
	}

	/**
	 * A null value becomes 0, and other values are parsed as integers, so "30" sets a row height
	 * of 30.
	 */
	@Override
	public final void setValue(Object value) {
		((DesignFluidTableLayoutPanel2) this.o).setRowHeight(value == null ? 0 : Integer.parseInt(value.toString()));
	}

	@Override
	public final Object getValue() {
		// The int cast means the editor always receives an Integer, whatever numeric type
		// getRowHeight returns.
		return (int) ((DesignFluidTableLayoutPanel2) this.o).getRowHeight();
	}
}
