/*
 * Sets up the inherited component loader for text editors by assigning a
 * MetaTextEditorExtPropertiesAction; all loading logic is inherited.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaTextEditorExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;

public class MetaTextEditorExtAction extends MetaComponentExtAction<MetaTextEditor> {
    public MetaTextEditorExtAction(){
        // Assigned in the constructor, so the field is set before any call on the instance.
        this.propertiesAction = new MetaTextEditorExtPropertiesAction();
    }
}
