/*
 * Links a wizard item's column key to the property editor: the edited value's string form is
 * written into the item's metadata and read back unchanged.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.WizardItemProperty;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;

/**
 * Stores the item's column key.
 */
final class WizardItemColumnKeyProperty extends WizardItemProperty{
	
	@SuppressWarnings("unused")
	private DesignWizardItem wizardItem = null;
    
    WizardItemColumnKeyProperty(DesignWizardItem wizardItem, IPropertyEditorFactory factory, DesignWizardItem tabpageItem) {
		// Only the factory and the third argument go to the base class; the first argument is just
		// stored in the field.
		super(factory, tabpageItem);
		this.wizardItem = wizardItem;
	}

	/**
	 * Calls newValue.toString() directly, so a null value throws a NullPointerException.
	 */
	@Override
	public final void setValue(Object newValue) {
		((MetaWizardItem) o.getMetaObject()).setColumnKey(newValue.toString());		
	}
	
	@Override
	public final Object getValue() {
		// Returns the stored key with no conversion.
		return ((MetaWizardItem) o.getMetaObject()).getColumnKey();
	}
}
