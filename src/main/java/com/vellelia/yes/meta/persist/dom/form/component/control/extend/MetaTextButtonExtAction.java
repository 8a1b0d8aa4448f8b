/*
 * Sets up the inherited component loader for text buttons by assigning a
 * MetaTextButtonExtPropertiesAction; all loading logic is inherited.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaTextButtonExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;

public class MetaTextButtonExtAction extends MetaComponentExtAction<MetaTextButton> {
    public MetaTextButtonExtAction(){
        // Assigned in the constructor, so the field is set before any call on the instance.
        this.propertiesAction = new MetaTextButtonExtPropertiesAction();
    }
}
