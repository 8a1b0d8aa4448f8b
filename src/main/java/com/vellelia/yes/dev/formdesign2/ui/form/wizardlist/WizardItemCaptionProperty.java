/*
 * Edits a wizard item's caption, keeping the stored meta caption and the title shown in the wizard
 * list in step.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.WizardItemProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;

final class WizardItemCaptionProperty extends WizardItemProperty{
	
	@SuppressWarnings("unused")
	private DesignWizardItem wizardItem = null;
    
    WizardItemCaptionProperty(DesignWizardItem wizardItem, IPropertyEditorFactory factory, DesignWizardItem tabpageItem) {
		super(factory, tabpageItem);
		this.wizardItem = wizardItem;
	}

	@Override
	public final void setValue(Object newValue) {
		// The meta caption is written before the owning component is cast to DesignWizardList2 to
		// retitle the item. An owner of another type therefore fails that cast after the caption
		// has already changed.
		String stringNewValue = TypeConvertor.toString(newValue);
		((MetaWizardItem) o.getMetaObject()).setCaption(stringNewValue);
		((DesignWizardList2) o.getComponent()).setItemTitle(o, stringNewValue);
	}
	
	@Override
	public final Object getValue() {
		return ((MetaWizardItem) o.getMetaObject()).getCaption();
	}
}
