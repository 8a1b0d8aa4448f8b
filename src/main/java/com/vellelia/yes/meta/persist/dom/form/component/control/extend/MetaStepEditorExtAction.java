/*
 * Sets up the inherited component loader for step editors by assigning a
 * MetaStepEditorExtPropertiesAction; all loading logic is inherited.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaStepEditorExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaStepEditor;

public class MetaStepEditorExtAction extends MetaComponentExtAction<MetaStepEditor> {
    public MetaStepEditorExtAction(){
        // Assigned in the constructor, so the field is set before any call on the instance.
        this.propertiesAction = new MetaStepEditorExtPropertiesAction();
    }
}
