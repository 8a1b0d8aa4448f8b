/*
 * Sets up the inherited component loader for number editors by assigning a
 * MetaNumberEditorExtPropertiesAction; all loading logic is inherited.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaNumberEditorExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;

public class MetaNumberEditorExtAction extends MetaComponentExtAction<MetaNumberEditor> {
    public MetaNumberEditorExtAction(){
        // Assigned in the constructor, so the field is set before any call on the instance.
        this.propertiesAction = new MetaNumberEditorExtPropertiesAction();
    }
}
