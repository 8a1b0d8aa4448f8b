/*
 * Adds no attribute handling of its own: load and save come from MetaComponentAction, and the
 * constructor only installs a MetaWizardListPropertiesAction in the inherited propertiesAction
 * field.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.wizardlist;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaWizardListPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardList;

public class MetaWizardListAction extends MetaComponentAction<MetaWizardList> {

    public MetaWizardListAction() {
        super();
        this.propertiesAction = new MetaWizardListPropertiesAction();
    }

}
