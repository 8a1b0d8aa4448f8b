/*
 * Reads and writes the formula items script held in a wizard item's item list, creating that list
 * only when a script is set.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.WizardItemProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItemList;

final class WizardItemFormulaItemsProperty extends WizardItemProperty{
	
	@SuppressWarnings("unused")
	private DesignWizardItem wizardItem = null;
    
    WizardItemFormulaItemsProperty(DesignWizardItem wizardItem, IPropertyEditorFactory factory, DesignWizardItem tabpageItem) {
		super(factory, tabpageItem);
		this.wizardItem = wizardItem;
	}

	@Override
	public final void setValue(Object newValue) {
		// Clearing with null never creates an item list; if none exists there is nothing to clear.
		if(newValue == null) {
			if(((MetaWizardItem)o.getMetaObject()).getItemList() != null) {
				((MetaWizardItem)o.getMetaObject()).getItemList().setFormulaItems(null);
			}
		}else {
			// A non-null value creates the item list on demand and must be a MetaBaseScript, or
			// the cast below throws ClassCastException.
			if(((MetaWizardItem)o.getMetaObject()).getItemList() == null) {
				((MetaWizardItem)o.getMetaObject()).setItemList(new MetaWizardItemList());
			}
			((MetaWizardItem)o.getMetaObject()).getItemList().setFormulaItems((MetaBaseScript)newValue);
		}
	}
	
	@Override
	public final Object getValue() {
		// With no item list the property reads as null, the same as a cleared script.
		if(((MetaWizardItem)o.getMetaObject()).getItemList() == null) {
			return null;
		}else {
			return ((MetaWizardItem)o.getMetaObject()).getItemList().getFormulaItems();
		}
	}
}
