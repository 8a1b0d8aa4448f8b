/*
 * Password editor controls serialize through the base component builder with a password editor
 * properties builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.PasswordEditorPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaPasswordEditor;

public class PasswordEditorJSONBuilder extends BaseComponentJSONBuilder<MetaPasswordEditor> {

    public PasswordEditorJSONBuilder() {
        // Fills the inherited propertiesJSONBuilder field, which is the only thing this subclass
        // changes.
        this.propertiesJSONBuilder = new PasswordEditorPropertiesJSONBuilder();
    }
}
