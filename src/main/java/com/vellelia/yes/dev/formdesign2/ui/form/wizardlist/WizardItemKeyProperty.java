package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.config.WizardItemProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;

/**
 * Edits an item's key and keeps the owning list's key registry up to date.
 */
final class WizardItemKeyProperty extends WizardItemProperty{
	
	private DesignWizardItem wizardItem = null;
	
    
    WizardItemKeyProperty(DesignWizardItem wizardItem, IPropertyEditorFactory factory, DesignWizardItem tabpageItem) {
		super(factory, tabpageItem);
		this.wizardItem = wizardItem;
	}

	@Override
	public final void setValue(Object newValue) {
		String stringNewValue = TypeConvertor.toString(newValue);
		// The current key is removed after the new one is added. A key already in use is not
		// applied; a prompt is shown unless it is this item's own key.
		DesignWizardList2 list = (DesignWizardList2) o.getComponent();
		
		if(list.getItemKeys().contains(stringNewValue)) {
			if (!stringNewValue.equals(o.getKey()))
				DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "KeyRepeate"));
			return;
		}else {
			list.getItemKeys().add(stringNewValue);
		}
		list.getItemKeys().remove(o.getKey());
        ((MetaWizardItem) o.getMetaObject()).setKey(stringNewValue);
	}
	
	@Override
	public final Object getValue() {
		return ((MetaWizardItem) o.getMetaObject()).getKey();
	}
}
