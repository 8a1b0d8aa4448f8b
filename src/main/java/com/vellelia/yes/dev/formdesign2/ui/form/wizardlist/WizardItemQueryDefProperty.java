/*
 * Reads and writes the query definition held in a wizard item's item list, creating that list only
 * when a definition is set.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.WizardItemProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItemList;

final class WizardItemQueryDefProperty extends WizardItemProperty{
	
	@SuppressWarnings("unused")
	private DesignWizardItem wizardItem = null;
    
    WizardItemQueryDefProperty(DesignWizardItem wizardItem, IPropertyEditorFactory factory, DesignWizardItem tabpageItem) {
		super(factory, tabpageItem);
		this.wizardItem = wizardItem;
	}

	@Override
	public final void setValue(Object newValue) {
		// A null value clears the query definition only when an item list exists; it never creates
		// one.
		if(newValue == null) {
			if(((MetaWizardItem)o.getMetaObject()).getItemList() != null) {
				((MetaWizardItem)o.getMetaObject()).getItemList().setQueryDef(null);
			}
		}else {
			// A non-null value creates the item list on demand and must be a MetaQueryDef, or the
			// cast below throws ClassCastException.
			if(((MetaWizardItem)o.getMetaObject()).getItemList() == null) {
				((MetaWizardItem)o.getMetaObject()).setItemList(new MetaWizardItemList());
			}
			((MetaWizardItem)o.getMetaObject()).getItemList().setQueryDef((MetaQueryDef)newValue);
		}
	}
	
	@Override
	public final Object getValue() {
		// With no item list the property reads as null.
		if(((MetaWizardItem)o.getMetaObject()).getItemList() == null) {
			return null;
		}else {
			return ((MetaWizardItem)o.getMetaObject()).getItemList().getQueryDef();
		}
	}
}
