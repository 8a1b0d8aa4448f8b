/*
 * Sets up the inherited component loader for text areas by assigning a
 * MetaTextAreaExtPropertiesAction; all loading logic is inherited.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaTextAreaExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;

public class MetaTextAreaExtAction extends MetaComponentExtAction<MetaTextArea> {
    public MetaTextAreaExtAction(){
        // Assigned in the constructor, so the field is set before any call on the instance.
        this.propertiesAction = new MetaTextAreaExtPropertiesAction();
    }
}
