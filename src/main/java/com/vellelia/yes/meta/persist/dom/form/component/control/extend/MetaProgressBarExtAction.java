/*
 * Sets up the inherited component loader for progress bars by assigning a
 * MetaProgressBarExtPropertiesAction; all loading logic is inherited.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaProgressBarExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaProgressBar;

public class MetaProgressBarExtAction extends MetaComponentExtAction<MetaProgressBar> {
    public MetaProgressBarExtAction(){
        // Assigned in the constructor, so the field is set before any call on the instance.
        this.propertiesAction = new MetaProgressBarExtPropertiesAction();
    }
}
