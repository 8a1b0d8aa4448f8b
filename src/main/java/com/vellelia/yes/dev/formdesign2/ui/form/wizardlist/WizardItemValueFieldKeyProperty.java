/*
 * Exposes a wizard item's value field key as an editable property backed by the MetaWizardItem.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.WizardItemProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;

final class WizardItemValueFieldKeyProperty extends WizardItemProperty{
	
	@SuppressWarnings("unused")
	private DesignWizardItem wizardItem = null;
    
    WizardItemValueFieldKeyProperty(DesignWizardItem wizardItem, IPropertyEditorFactory factory, DesignWizardItem tabpageItem) {
		super(factory, tabpageItem);
		this.wizardItem = wizardItem;
	}

	@Override
	public final void setValue(Object newValue) {
		// The new value is converted to a string with TypeConvertor before it is stored as the
		// value field key; reading returns the stored key.
		String stringNewValue  = TypeConvertor.toString(newValue);
		((MetaWizardItem) o.getMetaObject()).setValueFieldKey(stringNewValue);		
	}
	
	@Override
	public final Object getValue() {
		return ((MetaWizardItem) o.getMetaObject()).getValueFieldKey();
	}
}
