/*
 * Handles MetaWizardList with the inherited component handling. Because the constructor runs after
 * the superclass constructor, it replaces the inherited propertiesAction value with one specific
 * to wizard lists.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaWizardListExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardList;

public class MetaWizardListExtAction extends MetaComponentExtAction<MetaWizardList> {

	public MetaWizardListExtAction() {
		this.propertiesAction = new MetaWizardListExtPropertiesAction();
	}

}
