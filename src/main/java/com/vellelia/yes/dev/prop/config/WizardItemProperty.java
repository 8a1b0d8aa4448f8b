/*
 * Fixes BaseProperty's type parameters to a wizard item design object and its MetaWizardItem for
 * wizard item property subclasses; the constructor only forwards its arguments.
 */
package com.vellelia.yes.dev.prop.config;

import com.vellelia.yes.design.basis.prop.base.BaseProperty;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardItem;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;

public abstract class WizardItemProperty extends BaseProperty<DesignWizardItem, MetaWizardItem>{

	public WizardItemProperty(IPropertyEditorFactory propertyEditorFactory, DesignWizardItem obj) {
		super(propertyEditorFactory, obj);
	}
	
}
