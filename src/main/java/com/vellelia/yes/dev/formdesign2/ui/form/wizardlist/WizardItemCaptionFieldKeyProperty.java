/*
 * Exposes a wizard item's caption field key as an editable property, reading and writing it on the
 * MetaWizardItem behind the property.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.WizardItemProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;

final class WizardItemCaptionFieldKeyProperty extends WizardItemProperty {
	
	@SuppressWarnings("unused")
	private DesignWizardItem wizardItem = null;
    
    WizardItemCaptionFieldKeyProperty(DesignWizardItem wizardItem, IPropertyEditorFactory factory, DesignWizardItem tabpageItem) {
		super(factory, tabpageItem);
		this.wizardItem = wizardItem;
	}

	@Override
	public final void setValue(Object newValue) {
		// Any incoming value is turned into a string with TypeConvertor before it is stored as the
		// caption field key.
		String stringNewValue = TypeConvertor.toString(newValue);
		((MetaWizardItem) o.getMetaObject()).setCaptionFieldKey(stringNewValue);		
	}
	
	@Override
	public final Object getValue() {
		return ((MetaWizardItem) o.getMetaObject()).getCaptionFieldKey();
	}
}
