package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;

final class TabPanelTabPositionProperty extends BaseComponentProperty {
	
	/**
	 * Tab panel whose metaObject must be a MetaTabPanel for the casts in both accessors to
	 * succeed.
	 */
	private DesignTabPanel2 panel;
	
	TabPanelTabPositionProperty(DesignTabPanel2 panel, IPropertyEditorFactory editoryFactory, BaseDesignComponent2 component) {
		super(editoryFactory, component);
		this.panel = panel;
	}
	
	@Override
	public final void setValue(Object value) {
		MetaTabPanel metaObject = (MetaTabPanel)this.panel.metaObject;
		// value must be non-null, since its toString is what gets parsed.
		metaObject.setTabPosition(DirectionType.parse(value.toString()));
	}
	
	@Override
	public final Object getValue() {
		MetaTabPanel metaObject = (MetaTabPanel)this.panel.metaObject;
		return DirectionType.toString(metaObject.getTabPosition());
	}
	
}
