/*
 * Sets up the inherited component loader for switches by assigning a
 * MetaSwitchExtPropertiesAction; all loading logic is inherited.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaSwitchExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaSwitch;

public class MetaSwitchExtAction extends MetaComponentExtAction<MetaSwitch>{
    public MetaSwitchExtAction(){
        // Assigned in the constructor, so the field is set before any call on the instance.
        this.propertiesAction = new MetaSwitchExtPropertiesAction();
}
}
