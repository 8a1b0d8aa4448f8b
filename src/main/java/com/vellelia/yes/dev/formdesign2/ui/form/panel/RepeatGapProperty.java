/*
 * Exposes the repeat gap setting of a fluid table layout panel as an integer kept on the panel's
 * MetaFluidTableLayoutPanel metadata. It follows the same pattern as RepeatCountProperty: null
 * writes 0, other values are parsed as text, and the stored int is returned boxed.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaFluidTableLayoutPanel;

final class RepeatGapProperty extends BaseComponentProperty {
	private DesignFluidTableLayoutPanel2 fluidLayoutPanel;

	RepeatGapProperty(DesignFluidTableLayoutPanel2 fluidTableLayoutPanel, IPropertyEditorFactory factory,
			BaseDesignComponent2 component) {
		super(factory, component);
		this.fluidLayoutPanel = fluidTableLayoutPanel;
	}

	/**
	 * "8" stores 8. Decimal or non-numeric text throws NumberFormatException, and nothing is
	 * written.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaFluidTableLayoutPanel) this.fluidLayoutPanel.metaObject)
				.setRepeatGap(value == null ? 0 : Integer.parseInt(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaFluidTableLayoutPanel panel = (MetaFluidTableLayoutPanel) this.fluidLayoutPanel.metaObject;
		return Integer.valueOf(panel.getRepeatGap());
	}
}
