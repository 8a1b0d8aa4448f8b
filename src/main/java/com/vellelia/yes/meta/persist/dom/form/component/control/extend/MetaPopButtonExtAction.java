/*
 * Sets up the inherited component loader for pop buttons by assigning a
 * MetaPopButtonExtPropertiesAction; all loading logic is inherited.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaPopButtonExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaPopButton;

public class MetaPopButtonExtAction extends MetaComponentExtAction<MetaPopButton>{
    public MetaPopButtonExtAction(){
        // Assigned in the constructor, so the field is set before any call on the instance.
        this.propertiesAction = new MetaPopButtonExtPropertiesAction();
    }
}
