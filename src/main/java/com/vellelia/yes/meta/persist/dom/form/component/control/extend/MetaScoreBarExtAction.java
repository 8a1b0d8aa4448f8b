/*
 * Sets up the inherited component loader for score bars by assigning a
 * MetaScoreBarExtPropertiesAction; all loading logic is inherited.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaScoreBarExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaScoreBar;

public class MetaScoreBarExtAction extends MetaComponentExtAction<MetaScoreBar>{
    public MetaScoreBarExtAction(){
        // Assigned in the constructor, so the field is set before any call on the instance.
        this.propertiesAction = new MetaScoreBarExtPropertiesAction();
    }
}
