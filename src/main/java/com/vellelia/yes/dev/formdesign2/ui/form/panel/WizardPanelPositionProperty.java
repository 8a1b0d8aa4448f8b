/*
 * Exposes a wizard panel's position setting as text, converting with DirectionType.parse when
 * writing to the panel's MetaWizardPanel and with DirectionType.toString when reading.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.meta.form.component.panel.MetaWizardPanel;

final class WizardPanelPositionProperty extends BaseComponentProperty {
	
	/**
	 * Wizard panel whose metaObject is cast to MetaWizardPanel on every access.
	 */
	private DesignWizardPanel2 panel;
	
	WizardPanelPositionProperty(DesignWizardPanel2 panel, IPropertyEditorFactory editoryFactory, BaseDesignComponent2 component) {
		super(editoryFactory, component);
		this.panel = panel;
	}
	
	@Override
	public final void setValue(Object value) {
		MetaWizardPanel metaObject = (MetaWizardPanel)this.panel.metaObject;
		// value must be non-null, because its string form is what gets parsed.
		metaObject.setWizardPosition(DirectionType.parse(value.toString()));
	}
	
	@Override
	public final Object getValue() {
		MetaWizardPanel metaObject = (MetaWizardPanel)this.panel.metaObject;
		return DirectionType.toString(metaObject.getWizardPosition());
	}
	
}
