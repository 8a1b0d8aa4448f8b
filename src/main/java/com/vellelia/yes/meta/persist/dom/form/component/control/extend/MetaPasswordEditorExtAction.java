/*
 * Sets up the inherited component loader for password editors by assigning a
 * MetaPasswordEditorExtPropertiesAction; all loading logic is inherited.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaPasswordEditorExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaPasswordEditor;

public class MetaPasswordEditorExtAction extends MetaComponentExtAction<MetaPasswordEditor> {
    public MetaPasswordEditorExtAction(){
        // Assigned in the constructor, so the field is set before any call on the instance.
        this.propertiesAction = new MetaPasswordEditorExtPropertiesAction();
    }
}
