/*
 * Exposes the finish script of a wizard panel. setValue stores the given MetaBaseScript on the
 * panel's MetaWizardPanel, and getValue returns the stored script unchanged.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.panel.MetaWizardPanel;

final class WizardPanelFinishProperty extends BaseComponentProperty {
	
	private DesignWizardPanel2 panel;
	
	WizardPanelFinishProperty(DesignWizardPanel2 panel, IPropertyEditorFactory editoryFactory, BaseDesignComponent2 component) {
		super(editoryFactory, component);
		this.panel = panel;
	}
	
	@Override
	public final void setValue(Object value) {
		MetaWizardPanel metaObject = (MetaWizardPanel)this.panel.metaObject;
		// Null and content-free scripts both clear the setting; for example, a script whose
		// getContent returns "" results in setFinish(null).
		if(value == null) {
			metaObject.setFinish(null);
			return;
		}
		// Any non-null value must be a MetaBaseScript, or this cast throws.
		MetaBaseScript script = (MetaBaseScript)value;
		String content = script.getContent();
		if(content == null || content.isEmpty()) {
			metaObject.setFinish(null);
			return;
		}
		metaObject.setFinish(script);
	}
	
	@Override
	public final Object getValue() {
		MetaWizardPanel metaObject = (MetaWizardPanel)this.panel.metaObject;
		return metaObject.getFinish();
	}
	
}
