/*
 * Sets up the inherited component loader for number-info editors by assigning a
 * MetaNumberInfoEditorExtPropertiesAction; all loading logic is inherited.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaNumberInfoEditorExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaNumberInfoEditor;

public class MetaNumberInfoEditorExtAction extends MetaComponentExtAction<MetaNumberInfoEditor> {
    public MetaNumberInfoEditorExtAction(){
        // Assigned in the constructor, so the field is set before any call on the instance.
        this.propertiesAction = new MetaNumberInfoEditorExtPropertiesAction();
    }
}
