/*
 * Maps a wizard item's list source type to and from its string form for the property editor.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.WizardItemProperty;
import com.vellelia.yigo.common.def.WizardItemListSourceType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItemList;

final class WizardItemListSourceTypeProperty extends WizardItemProperty{
	
	@SuppressWarnings("unused")
	private DesignWizardItem wizardItem = null;
    
    WizardItemListSourceTypeProperty(DesignWizardItem wizardItem, IPropertyEditorFactory factory, DesignWizardItem tabpageItem) {
		super(factory, tabpageItem);
		this.wizardItem = wizardItem;
	}

	@Override
	public final void setValue(Object newValue) {
		// The value is converted to a string and parsed with WizardItemListSourceType.parse.
		// Unlike the formula and query properties, setting any value here, null included, creates
		// the item list if it is missing.
		String nv = TypeConvertor.toString(newValue);
		MetaWizardItem wiz = (MetaWizardItem)o.getMetaObject();
		if(wiz.getItemList() == null) {
			wiz.setItemList(new MetaWizardItemList());
		}
		wiz.getItemList().setSourceType(WizardItemListSourceType.parse(nv));
	}
	
	@Override
	public final Object getValue() {
		MetaWizardItem wizItem = (MetaWizardItem)o.getMetaObject();
		if(wizItem.getItemList() == null) {
			// Without an item list the property reads as Data.
			return "Data";
		}else {
			// Otherwise the stored source type is turned back into its string with
			// WizardItemListSourceType.toString.
			return WizardItemListSourceType.toString(((MetaWizardItem)o.getMetaObject()).getItemList().getSourceType());
		}
	}
}
