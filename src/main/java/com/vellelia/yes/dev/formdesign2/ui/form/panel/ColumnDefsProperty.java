/*
 * Adapts a fluid table layout panel's column definitions to the property editor framework.
 * setValue hands the edited list to the panel held by the base class as o and then requests a
 * layout. getValue reads the current definitions back from that same panel.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;

import java.util.ArrayList;

final class ColumnDefsProperty extends BaseComponentProperty {
	private DesignFluidTableLayoutPanel2 fluidLayoutPanel;

	ColumnDefsProperty(DesignFluidTableLayoutPanel2 fluidTableLayoutPanel, IPropertyEditorFactory factory,
			BaseDesignComponent2 component) {
		super(factory, component);
		this.fluidLayoutPanel = fluidTableLayoutPanel;
	}

	@Override
	public final void setValue(Object value) {
		DesignFluidTableLayoutPanel2 panel = (DesignFluidTableLayoutPanel2) this.o;
		panel.setColumnDefs((ArrayList) value);
		// The layout is requested only after the new definitions are stored, so the next layout
		// pass works from the updated column list.
		panel.requestLayout();
	}

	@Override
	public final Object getValue() {
		return ((DesignFluidTableLayoutPanel2) this.o).getColumnDefs();
	}
}
