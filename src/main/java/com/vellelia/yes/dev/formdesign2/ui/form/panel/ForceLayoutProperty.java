/*
 * Binds the force-layout flag of a grid layout panel to the property editor. The flag is stored as
 * a boolean on the MetaGridLayoutPanel metadata of the panel given to the constructor, and
 * getValue reads it back from there.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

final class ForceLayoutProperty extends BaseComponentProperty {
	private DesignGridLayoutPanel2 gridLayoutPanel;

	ForceLayoutProperty(DesignGridLayoutPanel2 gridLayoutPanel, IPropertyEditorFactory factory,
			BaseDesignComponent2 component) {
		super(factory, component);
		this.gridLayoutPanel = gridLayoutPanel;
	}

	@Override
	public final void setValue(Object value) {
		MetaGridLayoutPanel gridLayoutPanelMeta = (MetaGridLayoutPanel) this.gridLayoutPanel.metaObject;
		// Boolean.parseBoolean yields true only for the text "true" in any letter case. So "TRUE"
		// sets the flag, while "yes" or "1" clear it.
		gridLayoutPanelMeta.setForceLayout(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaGridLayoutPanel gridLayoutPanelMeta = (MetaGridLayoutPanel) this.gridLayoutPanel.metaObject;
		return gridLayoutPanelMeta.isForceLayout();
	}
}
