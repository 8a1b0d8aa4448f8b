/*
 * Exposes the repeat count of a fluid table layout panel, stored as an integer on the
 * MetaFluidTableLayoutPanel metadata of the panel passed to the constructor. A null value is
 * written as 0, and other values are parsed from their text. getValue boxes the stored int with
 * Integer.valueOf.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaFluidTableLayoutPanel;

final class RepeatCountProperty extends BaseComponentProperty {
	private DesignFluidTableLayoutPanel2 fluidLayoutPanel;

	RepeatCountProperty(DesignFluidTableLayoutPanel2 fluidTableLayoutPanel, IPropertyEditorFactory factory,
			BaseDesignComponent2 component) {
		super(factory, component);
		this.fluidLayoutPanel = fluidTableLayoutPanel;
	}

	/**
	 * For example, "3" stores 3, while "3.5" or "abc" make Integer.parseInt throw
	 * NumberFormatException before setRepeatCount runs, leaving the count unchanged.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaFluidTableLayoutPanel) this.fluidLayoutPanel.metaObject)
				.setRepeatCount(value == null ? 0 : Integer.parseInt(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaFluidTableLayoutPanel panel = (MetaFluidTableLayoutPanel) this.fluidLayoutPanel.metaObject;
		return Integer.valueOf(panel.getRepeatCount());
	}
}
